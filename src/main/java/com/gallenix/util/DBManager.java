/*
 * Persists the chat client's local data in one writable SQLite database obtained from DBHelper:
 * friends and rooms (the friend table), chat messages (chatMsg), the message queue (message),
 * shared Wi-Fi entries (wifishared) and saved Wi-Fi networks (wifi). Every method runs its SQL
 * directly on the single handle opened in the constructor, so closeDB must be the last call. In
 * the friend table, type 1 rows are friends and type 2 rows are rooms, which saveRooms writes
 * without an account. Several writes, such as saveFriend, saveWifi and saveWifiObjs, first read a
 * row back to choose between insert and update.
 */
package com.gallenix.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallenix.im.ChatMessage;
import com.gallenix.im.FriendCategoryObj;
import com.gallenix.im.FriendObj;
import com.gallenix.im.MyMessageQueue;
import com.gallenix.im.RoomsObj;
import com.gallenix.obj.WifiObj;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Supplies the writable database; it is kept only so the handle stays reachable.
	 */
	private DBHelper helper;
	/**
	 * Shared by every method; opened once in the constructor and closed only by closeDB.
	 */
	private SQLiteDatabase db;
	
	public DBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public void closeDB() {
		db.close();
	}
	/**
	 * Upserts one friend keyed by memberId plus account, relying on getFriendByAccount, the only
	 * lookup that reads the stored type.
	 */
	public void saveFriend(FriendObj friendObj, int type) {
		FriendObj temp = getFriendByAccount(friendObj.getMemberId(),friendObj.getFriend().getAccount());
		if (temp != null) {
			// Type 1 is sticky: if either the stored row or the argument is 1, the row stays or
			// becomes type 1. Otherwise the type argument is ignored and updateFriend writes
			// whatever type friendObj already carries, e.g. stored 2 with argument 0 keeps
			// friendObj's own type.
			if(temp.getType()!=null && (temp.getType() ==1||type==1)){
				friendObj.setType(1);
			}
			updateFriend(friendObj);
		} else {
			String sql = "INSERT INTO friend(memberId, account,jid,groupName,name,nickname,photo,type) VALUES(?,?, ?, ?, ?,?,?,?)";
			Object[] bindArgs = { friendObj.getMemberId(),friendObj.getFriend().getAccount(),
					friendObj.getFriend().getImAccountJid(),
					friendObj.getCategoryName(),
					friendObj.getFriend().getName(),
					friendObj.getNickName(),
					friendObj.getFriend().getPhoto(),
					String.valueOf(type)
					};
			db.execSQL(sql, bindArgs);
		}

	}
	
	/**
	 * Rooms share the friend table as type 2 rows; account is not set, which keeps them out of the
	 * friend queries below that filter on account<>'0'.
	 */
	public void saveRooms(RoomsObj friendObj) {
		String sql = "INSERT INTO friend(memberId,jid,name,nickname,photo,type,password) VALUES(?,  ?, ?,?,?,?,?)";
		Object[] bindArgs = { friendObj.getMemberId(),friendObj.getJid(),
				friendObj.getName(),
				friendObj.getMemberNickName() , 
				friendObj.getPhoto() ,
				 String.valueOf(2),
				 friendObj.getPassword()
				};
		db.execSQL(sql, bindArgs);

	}
	
	/**
	 * Returns only type 2 rows for the member, in table order; an empty list when there are none.
	 */
	public List<RoomsObj> getRooms(int memId){
		List<RoomsObj> list = new ArrayList<RoomsObj>();
		Cursor c = db.rawQuery("SELECT memberId,jid,name,nickname,photo, password FROM friend where memberId = ? and type=2 ",
				new String[] { String.valueOf(memId) });
		while (c.moveToNext()) {
			RoomsObj msg = new RoomsObj();
			msg.setMemberId(c.getInt(0));
			msg.setJid(c.getString(1));
			msg.setName(c.getString(2));
			msg.setMemberNickName(c.getString(3)); 
			msg.setPhoto( c.getString(4));
			msg.setPassword(c.getString(5));  
			list.add(msg);
		}
		c.close();
		return list;
	}
	/**
	 * Calls the single-friend upsert for each element, so each one does its own lookup and write
	 * with no enclosing transaction.
	 */
	public void saveFriend(List<FriendObj> list, int type) {
		for (FriendObj obj : list) {
			saveFriend(obj, type);
		}
	}

	/**
	 * Clears one kind of row for a member, e.g. type 2 removes all that member's rooms.
	 */
	public void deleteAllFriend(int id, int type) {
		db.execSQL("DELETE FROM friend where memberId = ? and type = ?",
				new String[] { String.valueOf(id), String.valueOf(type) });
	}

	/**
	 * Builds a partial UPDATE that sets only the fields that are non-null, so a null field leaves
	 * the stored value unchanged.
	 */
	public void updateFriend(FriendObj friendObj) {
		String sql = "update friend set ";
		List<Object> bindArgs = new ArrayList<Object>();
		if (friendObj.getCategoryName() != null) {
			// Each text field adds a placeholder and appends its value to bindArgs in the same
			// order, so the two stay aligned.
			sql += "groupName=?,";
			bindArgs.add(friendObj.getCategoryName());
		}
		if (friendObj.getNickName() != null) {
			sql += "nickname=?,";
			bindArgs.add(friendObj.getNickName());
		}
		if (friendObj.getFriend().getPhoto() != null) {
			sql += "photo=?,";
			bindArgs.add(friendObj.getFriend().getPhoto());
		}
		if (friendObj.getFriend().getName() != null) {
			sql += "name=?,";
			bindArgs.add(friendObj.getFriend().getName());
		}
		// Sex, latitude, longitude and type are numeric and are written into the SQL text instead
		// of being bound.
		if (friendObj.getFriend().getSex() != null)
			sql += ("sex=" + friendObj.getFriend().getSex() + ",");
		if (friendObj.getFriend().getActiveLat() != null)
			sql += ("lat=" + friendObj.getFriend().getActiveLat() + ",");
		if (friendObj.getFriend().getActiveLng() != null)
			sql += ("lng=" + friendObj.getFriend().getActiveLng() + ",");
		if (friendObj.getType() != null)
			sql += ("type=" + friendObj.getType() + ",");

		// The memberId assignment closes the SET list, so every trailing comma above is followed
		// by a column and an update with no other fields is still valid. With only a nickname:
		// "update friend set nickname=?, memberId=7 where memberId=7 and account=?", args
		// [nickname, account].
		sql += (" memberId="+friendObj.getMemberId() +" where memberId="+friendObj.getMemberId() +" and account=?");
		bindArgs.add(friendObj.getFriend().getAccount());
		db.execSQL(sql, bindArgs.toArray());
	}

	/**
	 * Lists type 1 friends in one group, skipping account "0"; the group string is bound as is.
	 */
	public List<FriendObj> getFriendByGroup(int memId, String group) {
		List<FriendObj> list = new ArrayList<FriendObj>();
		Cursor c = db.rawQuery("SELECT memberId, account,jid,groupName,name,nickname,photo,sex,lng,lat FROM friend where memberId = ? and groupName=? and account<>? and type=1",
				new String[] { String.valueOf(memId), group, "0" });
		while (c.moveToNext()) {
			// The group name goes to the constructor and is set again by setCategoryName below.
			FriendObj msg = new FriendObj(c.getString(3));
			msg.setMemberId(c.getInt(0));
			msg.getFriend().setAccount(c.getString(1));
			msg.getFriend().setImAccountJid(c.getString(2));
			msg.setCategoryName(c.getString(3));
			msg.getFriend().setName(c.getString(4));
			msg.setNickName(c.getString(5));
			msg.getFriend().setPhoto(c.getString(6));
			msg.getFriend().setSex(c.getInt(7));
			msg.getFriend().setActiveLng(c.getDouble(8));
			msg.getFriend().setActiveLat(c.getDouble(9));
			list.add(msg);
		}
		c.close();
		return list;
	}

	/**
	 * Only type[0] is used; further values are ignored, and with none, rows of every type are
	 * returned.
	 */
	public List<FriendObj> getFriends(int memId,int ...type){
		List<FriendObj> list = new ArrayList<FriendObj>();
		Cursor c;
		if(type==null || type.length==0){
			// In SQL, NULL<>'0' is not true, so room rows saved by saveRooms with no account are
			// excluded even when no type is given.
			c = db.rawQuery("SELECT memberId, account,jid,groupName,name,nickname,photo,sex,lng,lat FROM friend where memberId = ? and account<>?",
					new String[] { String.valueOf(memId), "0" });
		}else{
			c = db.rawQuery("SELECT memberId, account,jid,groupName,name,nickname,photo,sex,lng,lat FROM friend where memberId = ? and account<>? and type =?",
					new String[] { String.valueOf(memId), "0" ,  String.valueOf(type[0])});
		}
		while (c.moveToNext()) {
			FriendObj msg = new FriendObj(c.getString(3));
			msg.setMemberId(c.getInt(0));
			msg.getFriend().setAccount(c.getString(1));
			msg.getFriend().setImAccountJid(c.getString(2));
			msg.setCategoryName(c.getString(3));
			msg.getFriend().setName(c.getString(4));
			msg.setNickName(c.getString(5));
			msg.getFriend().setPhoto(c.getString(6));
			msg.getFriend().setSex(c.getInt(7));
			msg.getFriend().setActiveLng(c.getDouble(8));
			msg.getFriend().setActiveLat(c.getDouble(9));
			list.add(msg);
		}
		c.close();
		return list;
	}
	/**
	 * Collects each distinct group name among the member's type 1 rows, one FriendCategoryObj per
	 * name.
	 */
	public List<FriendCategoryObj> getFriendGroup(int memberId) {
		List<FriendCategoryObj> list = new ArrayList<FriendCategoryObj>();
		Cursor c = db.rawQuery("SELECT DISTINCT groupName FROM friend where memberId = ? and type=1 ",
				new String[] { String.valueOf(memberId) });
		while (c.moveToNext()) {
			FriendCategoryObj msg = new FriendCategoryObj(c.getString(0));
			list.add(msg);
		}
		c.close();
		return list;
	}

	/**
	 * Returns the first row for the member and account, or null when none matches; unlike the
	 * other friend reads, it also loads the type column.
	 */
	public FriendObj getFriendByAccount(int memberid, String account) {
		FriendObj msg = null;
		Cursor c = db.rawQuery("SELECT memberId, account,jid,groupName,name,nickname,photo,sex,lng,lat ,type FROM friend where memberId = ? and account=?  ",
				new String[] { String.valueOf(memberid), account });
		if (c.moveToNext()) {
			msg = new FriendObj(c.getString(3));
			msg.setMemberId(c.getInt(0));
			msg.getFriend().setAccount(c.getString(1));
			msg.getFriend().setImAccountJid(c.getString(2));
			msg.setCategoryName(c.getString(3));
			msg.getFriend().setName(c.getString(4));
			msg.setNickName(c.getString(5));
			msg.getFriend().setPhoto(c.getString(6));
			msg.getFriend().setSex(c.getInt(7));
			msg.getFriend().setActiveLng(c.getDouble(8));
			msg.getFriend().setActiveLat(c.getDouble(9));
			msg.setType(c.getInt(10));
		}
		c.close();
		
		return msg;
	}
	/**
	 * Matches on jid but only among type 1 rows, so room rows never match; the type is not loaded
	 * onto the result.
	 */
	public FriendObj getFriendByJid(int memberid, String jid) {
		FriendObj msg = null;
		Cursor c = db.rawQuery("SELECT memberId, account,jid,groupName,name,nickname,photo ,sex,lng,lat FROM friend where memberId = ? and jid=? and type=1 ",
				new String[] { String.valueOf(memberid), jid });
		if (c.moveToNext()) { 
			msg = new FriendObj(c.getString(3));
			msg.setMemberId(c.getInt(0));
			msg.getFriend().setAccount(c.getString(1));
			msg.getFriend().setImAccountJid(c.getString(2));
			msg.setCategoryName(c.getString(3));
			msg.getFriend().setName(c.getString(4));
			msg.setNickName(c.getString(5));
			msg.getFriend().setPhoto(c.getString(6));
			msg.getFriend().setSex(c.getInt(7));
			msg.getFriend().setActiveLng(c.getDouble(8));
			msg.getFriend().setActiveLat(c.getDouble(9));
		}
		c.close();
		
		return msg;
	}
	/**
	 * Sender and recipient are lowercased before storage, so getFrom or getTo returning null
	 * throws NullPointerException. Latitude and longitude are stored as their string form.
	 */
	public void saveChatMsg(int memberId, ChatMessage msg) {
		String sql = "INSERT INTO chatMsg (memberId, jidFrom,JidTo,type,body,sendtime,isread,lenght,fileName,friend,lat,lng) VALUES(?,?,?, ?, ?, ?, ?,?,?,?,?,?)";
		Object[] bindArgs = { memberId,
				msg.getFrom().toLowerCase(), msg.getTo().toLowerCase(),
				msg.getType(), msg.getMsg(), msg.getDate(),
				msg.getIsRead(), Long.valueOf(msg.getLength()),msg.getFileName(),msg.getFriend() ,String.valueOf(msg.getLat()),String.valueOf(msg.getLng())};
		db.execSQL(sql, bindArgs);
	}
	// Inserts the message and sets its _id from the new row.
	public ChatMessage saveChatMsgReturnId(int memberId, ChatMessage msg) { 
		try {
			db.beginTransaction();
			String sql = "INSERT INTO chatMsg (memberId, jidFrom,JidTo,type,body,sendtime,isread,lenght,fileName,friend,lat,lng) VALUES(?,?,?, ?, ?, ?, ?,?,?,?,?,?)";
			Object[] bindArgs = { memberId,
					msg.getFrom().toLowerCase(), msg.getTo().toLowerCase(),
					msg.getType(), msg.getMsg(), msg.getDate(),
					msg.getIsRead(), Long.valueOf(msg.getLength()),msg.getFileName(),msg.getFriend() ,String.valueOf(msg.getLat()),String.valueOf(msg.getLng())};
			db.execSQL(sql, bindArgs); 
			// last_insert_rowid is per connection, so it is read right after the insert on the
			// same handle.
			Cursor cursor = db.rawQuery("select last_insert_rowid()", null);
			// Marked successful before the _id lookup; that lookup only reads, and the commit
			// happens in endTransaction.
			db.setTransactionSuccessful();
			if(cursor.moveToFirst()){
				int rowId = cursor.getInt(0); 
				cursor.close();
				// The generated rowid is mapped to the table's _id column, and that value becomes
				// the message id used by deleteChatMsg and updateChatMsg.
				Cursor c = db.rawQuery("SELECT _id  FROM chatMsg where rowid = ? ",
						new String[] { String.valueOf(rowId) });
				while (c.moveToNext()) {
					msg.setId(c.getInt(0));
				}
				c.close();
			}
		} catch (Exception e) { 
		}finally{
			db.endTransaction();
		}
		
		return msg;
	}
	
	public void deleteChatMsg(int id) {
		db.execSQL("DELETE FROM chatMsg  where _id=?", new String[]{String.valueOf(id)});
	}
	
	
	public void updateChatMsg(int id) {
		db.execSQL("update chatMsg set isread=1 where _id=?", new String[]{String.valueOf(id)});
	}
	/**
	 * Marks a conversation's unread messages as read, leaving types 3, 4 and 5 unread; friend is
	 * matched as passed, whereas the read below lowercases it.
	 */
	public void updateChatMsg(int memberId, String friend) {
		db.execSQL("update chatMsg set isread=1 where isread=0 and  friend = ? and memberId = ? and type<>3 and type<>5 and type<>4 ",
				new String[] { friend, String.valueOf(memberId) });
	}
	/**
	 * Overwrites read state and body by _id, e.g. to replace a message's text after it was stored.
	 */
	public void updateChatMsg(ChatMessage msg) {
		db.execSQL("update chatMsg set isread=? , body=? where _id=? ",
				new String[] { String.valueOf(msg.getIsRead()),msg.getMsg(),  String.valueOf(msg.getId()) });
	}
	/**
	 * Reading a conversation first marks it read through updateChatMsg(memberId, friend), so
	 * unread counts drop as a side effect. Type 5 rows are left out; getNotificatiByMmber returns
	 * them.
	 */
	public List<ChatMessage> getChatMsgByUserName(int memberId, String friend,int... size) {
		updateChatMsg(memberId, friend);
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c ;
		// With no size, the whole conversation comes back oldest first; with a size, only the
		// newest size[0] rows come back, newest first. For example, size 20 returns the latest 20
		// in descending sendtime.
		if(size==null || size.length==0){
			c = db.rawQuery("SELECT JidFrom,Jidto,type,body,sendtime,isRead,_id ,lenght,fileName,friend ,lat,lng FROM chatMsg where friend = ? and memberId = ? and type<>5 order by sendtime asc ",
					new String[] { friend.toLowerCase(), String.valueOf(memberId)});
		}else{
			c = db.rawQuery("SELECT JidFrom,Jidto,type,body,sendtime,isRead,_id ,lenght,fileName,friend ,lat,lng FROM chatMsg where friend = ? and memberId = ? and type<>5 order by sendtime desc limit ?",
					new String[] { friend.toLowerCase(), String.valueOf(memberId) , String.valueOf(size[0])});
		}
		if (c != null) {
			while (c.moveToNext()) {
				ChatMessage msg = new ChatMessage();
				msg.setFrom(c.getString(0));
				msg.setTo(c.getString(1));
				msg.setType(c.getInt(2));
				msg.setMsg(c.getString(3));
				msg.setDate(c.getString(4));
				msg.setIsRead(c.getInt(5));
				msg.setId(c.getInt(6));
				msg.setLength(c.getInt(7));
				msg.setFileName(c.getString(8));
				msg.setFriend(c.getString(9));
				msg.setLat(c.getDouble(10));
				msg.setLng(c.getDouble(11));
				list.add(msg);
			}
			c.close();
			return list;
		} else {
			// Reached only if rawQuery returns null; otherwise the list is returned, empty when
			// there are no rows.
			return null;
		}
	}
	/**
	 * COUNT of JidFrom skips rows whose JidFrom is NULL. All types are counted, including 3, 4 and
	 * 5, which updateChatMsg never marks read.
	 */
	public int getUnReadChatMsgByUserName(int memberId, String friend) {
		Cursor c = db.rawQuery("SELECT COUNT(JidFrom) FROM chatMsg where friend = ? and memberId = ? and isRead= 0 ",
						new String[] { friend.toLowerCase(),String.valueOf(memberId) });
		int count = 0;
		// A COUNT query yields exactly one row, so count is 0 only when nothing matches.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
	/**
	 * Same counting rule across all of the member's conversations.
	 */
	public int getUnReadChatMsgByMmber(int memberId) {
		Cursor c = db.rawQuery("SELECT COUNT(JidFrom) FROM chatMsg where memberId = ? and isRead= 0  ",
						new String[] {String.valueOf(memberId) });
		int count = 0;
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
	
	/**
	 * Returns only type 5 messages, newest first.
	 */
	public List<ChatMessage> getNotificatiByMmber(int memberId) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c = db
				.rawQuery("SELECT JidFrom,Jidto,type,body,sendtime,isRead,_id ,lenght,fileName,friend,lat,lng FROM chatMsg where   memberId = ? and type= 5 order by sendtime desc ",
						new String[] {  String.valueOf(memberId) });
		while (c.moveToNext()) {
			ChatMessage msg = new ChatMessage();
			msg.setFrom(c.getString(0));
			msg.setTo(c.getString(1));
			msg.setType(c.getInt(2));
			msg.setMsg(c.getString(3));
			msg.setDate(c.getString(4));
			msg.setIsRead(c.getInt(5));
			msg.setId(c.getInt(6));
			msg.setLength(c.getInt(7));
			msg.setFileName(c.getString(8));
			msg.setFriend(c.getString(9));
			
			msg.setLat(c.getDouble(10));
			msg.setLng(c.getDouble(11));
			list.add(msg);
		}
		c.close();
		return list;
	}
	/**
	 * Writes one queue entry in a transaction; any exception rolls back both the delete and the
	 * insert without being reported.
	 */
	public void saveMyMessageQueue(MyMessageQueue msg) { 
		try {
			db.beginTransaction(); 
			// For the friend category, earlier entries for the same member and friend are removed
			// first, so at most one such row per friend remains after each save.
			if(msg.getCategory().equals(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND)){
				deleteMyMessageQueue(msg);	
			}
			String sql = "INSERT INTO message (memberId,friend,jidFrom,FromName,JidTo,category,type,body,sendtime,isread,lenght) VALUES(?,?,?,?, ?, ?, ?, ?, ? ,?,?)";
			// Friend, sender and recipient are lowercased, matching the lowercased friend used by
			// deleteMyMessageQueue(msg) and updateMyMessageQueue(msg).
			Object[] bindArgs = {msg.getMemberId(), msg.getFriend().toLowerCase(), msg.getFrom().toLowerCase(),msg.getFriendName(),
					msg.getTo().toLowerCase(), msg.getCategory(), msg.getType(),
					msg.getMsg(), msg.getDate(), msg.getIsRead(), Long.valueOf(msg.getLength())};
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			
		}finally{ 
			db.endTransaction();
		}
	}
	
	public void deleteMyMessageQueue(MyMessageQueue msg){
		db.execSQL("DELETE FROM message where memberId = ? and friend = ? and category = ? ", new String[]{String.valueOf(msg.getMemberId()), msg.getFriend().toLowerCase(), msg.getCategory()});
	}
	/**
	 * All four values are bound as passed; friend is not lowercased here.
	 */
	public void deleteMyMessageQueue(int memberId, String friend,String category, String type){
		db.execSQL("DELETE FROM message where memberId = ? and friend = ? and category = ? and type =?", new String[]{String.valueOf(memberId), friend,category, type});
	}
	public void updateMyMessageQueue(MyMessageQueue msg) {
		db.execSQL(
				"update message set isread=1 where memberId = ? and friend = ? and category = ? and isread=0",
				new String[] { String.valueOf(msg.getMemberId()), msg.getFriend().toLowerCase(), msg.getCategory() });
	}
	
	public void updateMyMessageQueue(int id) {
		db.execSQL(
				"update message set isread=1 where _id = ? and isread=0",
				new String[] { String.valueOf(id) });
	}
	
	/**
	 * Only isread[0] is used; with no value, read and unread entries are both returned, newest
	 * first.
	 */
	public List<MyMessageQueue> getMyMessageQueueUserName(int memberId, 
			int... isread) {
		List<MyMessageQueue> list = new ArrayList<MyMessageQueue>();
		Cursor c;
		if(isread==null || isread.length==0){
			c = db
					.rawQuery("SELECT m.JidFrom,m.Jidto,m.category,m.type,m.body,m.sendtime,m.friend ,m.lenght ,m.FromName,m.isread,m._id ,f.name,f.nickname FROM message m left join friend f on  f.memberId=m.memberId and  m.friend=f.jid where m.memberId=?  order by m.sendtime desc ",
							new String[] {   String.valueOf(memberId) });
		}else{
			c = db
					.rawQuery("SELECT m.JidFrom,m.Jidto,m.category,m.type,m.body,m.sendtime,m.friend ,m.lenght ,m.FromName,m.isread,m._id ,f.name,f.nickname FROM message m left join friend f on  f.memberId=m.memberId and  m.friend=f.jid  where m.memberId=? and m.isread = ? order by m.sendtime desc ",
							new String[] {   String.valueOf(memberId), String.valueOf(isread[0]) });
		}
		 
		while (c.moveToNext()) {
			MyMessageQueue msg = new MyMessageQueue();
			msg.setFrom(c.getString(0));
			msg.setTo(c.getString(1));
			msg.setCategory(c.getString(2));
			msg.setType(c.getString(3));
			msg.setMsg(c.getString(4));
			msg.setDate(c.getString(5));
			msg.setFriend(c.getString(6)); 
			msg.setLength(c.getInt(7)); 
			// The display name falls back from the stored FromName to the friend's name and then
			// to the nickname; if all three are NULL it is left unset.
			if(c.getString(8)!=null){
				msg.setFriendName(c.getString(8));		
			}else if( c.getString(11)!=null){
				msg.setFriendName(c.getString(11)); 
			}else  if( c.getString(12)!=null){
				msg.setFriendName(c.getString(12)); 
			}
			msg.setIsRead(c.getInt(9));  
			msg.setId(c.getInt(10)); 
			// The row's memberId is not selected, so the argument is copied in.
			msg.setMemberId(memberId);
			list.add(msg);
		}
		c.close();
		return list;
	}

	/**
	 * Counts every unread queue row for the member, whatever its category or type.
	 */
	public int getUnReadMessage(int memberId) { 
		Cursor c = db.rawQuery(
				"SELECT COUNT(*) FROM message where memberId = ? and isRead= 0 ",
				new String[] { String.valueOf(memberId) });
		int count = 0;
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
	
	
	/**
	 * Each entry gets its own transaction: the old row with the same ssid and mac is deleted and
	 * the new one inserted. A failure is printed and rolls back only that entry, and the loop goes
	 * on.
	 */
	public void refreshSharedWifis(List<WifiObj> wifis){
		for(WifiObj obj:wifis){
			db.beginTransaction();
			try {
				db.execSQL("DELETE FROM wifishared where ssid=? and mac=?",
						new String[] { obj.getSsid(), obj.getMac() });
				String sql = "INSERT INTO wifishared (id,mac,ssid,password,secure_type,shop_id,shop_name) VALUES(?, ?, ?, ?, ?, ?, ?)";
				Object[] bindArgs = { obj.getId(), obj.getMac(), obj.getSsid(), obj.getPassword(), obj.getSecureType(), obj.getShopId(), obj.getShopName() };
				db.execSQL(sql, bindArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}
	/**
	 * Tries the MACs in array order and returns the first shared entry whose SSID equals ssid
	 * exactly; null if none matches or macs is empty.
	 */
	public WifiObj getSharedWifi(String[] macs, String ssid){
		WifiObj result = null;
		for(String mac:macs){
			WifiObj obj = getSharedWifi(mac);
			if(obj!=null){
				if(obj.getSsid().equals(ssid)){
					result = obj;
					break;
				}
			}
		}
		return result;
	}
	public WifiObj getSharedWifi(String mac){
		// Rows whose password is '-' are treated as absent.
		Cursor c = db.rawQuery("SELECT * FROM wifishared where mac=? and password!='-'",
				new String[]{mac});
		WifiObj obj = null;
		try {
			// Only the first matching row is read; any exception while reading gives null.
			if(c.moveToFirst()){
				obj = new WifiObj();
				obj.setId(c.getInt(c.getColumnIndex("id")));
				obj.setMac(c.getString(c.getColumnIndex("mac")));
				obj.setSsid(c.getString(c.getColumnIndex("ssid")));
				obj.setPassword(c.getString(c.getColumnIndex("password")));
				obj.setSecureType(c.getInt(c.getColumnIndex("secure_type")));
				obj.setShopId(c.getInt(c.getColumnIndex("shop_id")));
				obj.setShopName(c.getString(c.getColumnIndex("shop_name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		} finally{
			c.close();
		}
		return obj;
	}
	
	/**
	 * Reads the saved-network table, not the shared one; only mac, ssid, password and secure_type
	 * are set on the result.
	 */
	public WifiObj getWifiByMac(String mac){ 
		Cursor c = db.rawQuery("SELECT * FROM wifi where mac=?",
				new String[]{mac});
		WifiObj obj = null;
		try {
			if(c.moveToFirst()){
				obj = new WifiObj();
				obj.setMac(c.getString(c.getColumnIndex("mac")));
				obj.setSsid(c.getString(c.getColumnIndex("ssid")));
				obj.setPassword(c.getString(c.getColumnIndex("password")));
				obj.setSecureType(c.getInt(c.getColumnIndex("secure_type")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		} finally{
			c.close();
		}
		return obj;
	}
	
	/**
	 * Returns the saved network of the first MAC in array order that has one, or null.
	 */
	public WifiObj getSavedWifi(String[] macs){
		WifiObj target = null;
		for(String mac:macs){
			target = getWifiByMac(mac);
			if(target!=null){
				break;
			}
		}
		return target;
	}
	
	/**
	 * Inserts a new network with status 0, or, if the MAC is already saved, updates only its
	 * password and security type, leaving SSID, location and status as they were.
	 */
	public void saveWifi(WifiObj obj, String password){
		WifiObj old = getWifiByMac(obj.getMac());
		if(old==null){
			db.execSQL("INSERT INTO wifi (mac,ssid,password,secure_type,lng,lat,status) VALUES(?, ?, ?, ?, ?, ?, ?)", 
					new Object[]{obj.getMac(),obj.getSsid(),password,obj.getSecureType(),obj.getLng(), obj.getLat(), 0});
		}else{
			db.execSQL("update wifi set password=?,secure_type=? where mac=?", 
					new Object[]{password,obj.getSecureType(),obj.getMac()});
		}
	}

	/**
	 * Inserts without deleting first, unlike refreshSharedWifis, so a second call for the same
	 * network adds another row.
	 */
	public void addShared(WifiObj obj) { 
		db.execSQL("INSERT INTO wifishared (id,mac,ssid,password,secure_type,shop_id,shop_name) VALUES(?, ?, ?, ?, ?, ?, ?)", 
				new Object[]{obj.getId(),obj.getMac(),obj.getSsid(),obj.getPassword(),obj.getSecureType(),obj.getShopId(),obj.getShopName()});
	}

	/**
	 * Adds only MACs not yet saved, each with an empty password and status 0; networks already
	 * saved are left untouched.
	 */
	public void saveWifiObjs(List<WifiObj> objs) {
		for(WifiObj obj: objs){
			WifiObj old = getWifiByMac(obj.getMac());
			if(old==null){
				db.execSQL("INSERT INTO wifi (mac,ssid,password,secure_type, lng, lat, status) VALUES(?, ?, ?, ?, ?, ?, ?)",
						new Object[]{obj.getMac(),obj.getSsid(),"",obj.getSecureType(),obj.getLng(), obj.getLat(), 0});
			}
		}
	}
}
