/*
 * Runs the instant-messaging connection as an Android Service. On start it registers the stored
 * account with a remote account API on a background thread, and only if that succeeds does it log
 * in to an XMPP server from a Timer, retrying every logintime ms. After login, the timer thread
 * joins saved rooms and posts code 1 to the main-thread Handler, which then loads friends,
 * attaches the connection, presence and chat listeners and announces presence. Incoming presence,
 * private and room messages go to a thread pool through packetlisterThread, which parses JSON
 * bodies, stores them through DBManager and raises notifications. Every change is reported as a
 * broadcast with action ACTION_XMPP, an int event id under INTENT_EVENT_TAG and sometimes a "JID"
 * string; static fields such as SERVICENAME and Onlinemap hold state shared across threads.
 */
package com.gallenix.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.gallenix.api.BaseApi;
import com.gallenix.api.GenericApi;
import com.gallenix.api.IamsApiTask;
import com.gallenix.framework.IApplication;
import com.gallenix.notification.NotificationUtil;
import com.gallenix.obj.MemberObj;
import com.gallenix.shop.ShopOrderObj;
import com.gallenix.util.Argument;
import com.gallenix.util.DBManager;
import com.gallenix.util.IamsResponseObj;
import com.gallenix.util.IamsUserObj;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;

/**
 * 即时通信的服务端
 */
public class MainIMService extends Service {
	//启动服务的action
	public static final  String ACTION="com.gallenix.im.MainIMService";
	//广播的action
	public static final  String ACTION_XMPP="com.gallenix.im.action.xmpp";
	//用于广播传递事件类型的key
	public static final String INTENT_EVENT_TAG="EventId";
	// 广播中的事件ID对应的状态
	public final static int CONNECT_SUCCESSFUL = 1;// 连接成功
	public final static int RECONNECT_SUCCESSFUL = 2;// 重连成功
	public final static int CONNECT_FAILED = 3;// 连接失败
	public final static int RECONNECT_FAILED = 4;// 重连失败
	public final static int CONNECT_CLOSE = 5;// 连接关闭
	public final static int CONNECT_CLOSE_ONERROR = 6;// 连接错误，关闭
	public final static int RECONNECTING = 7; // 正在重连
	/**
	 * REFRESH_ACTIVITY broadcasts carry a "JID" extra that is sometimes a real JID and sometimes a
	 * fixed tag such as "friend", "online", "agree" or "applyFried".
	 */
	public final static int REFRESH_ACTIVITY=8;//刷新MainActivity
	public final static int REFRESH_LOADFRIEND=9;//刷新LoadHeadPhoto
	public final static int CONNECT_RELOGIN=10;//重复登陆
	 
	
	/**
	 * Holds "@" plus the server's service name and is set on each handled login in handler case 1.
	 * Until then it is empty, so JIDs built as account + SERVICENAME are just the bare account.
	 */
	public static String  SERVICENAME="";
	/**
	 * Replaced with the room list read from the database each time joinRooms runs.
	 */
	public static List<RoomsObj> myRoomsObjs = new ArrayList<RoomsObj>();
	/**
	 * Maps a bare friend JID to true or false from available and unavailable presences; onStart
	 * clears it.
	 */
	public static HashMap<String ,Boolean> Onlinemap = new HashMap<String, Boolean>();
	
	/**
	 * Set to a prompt text only when the connection closes with a stream conflict; every other
	 * ConnectionListener callback resets it to null.
	 */
	public static String error = null; 
	private  String account = null;
	private  String  password = null ;
	/**
	 * Delay in milliseconds before each login retry scheduled by timetask, reLogin and the error
	 * handler.
	 */
	private int logintime = 5000;
	private  DBManager mDBManger = null;
	/**
	 * Stays -1 when the application has no member; it is the owner key for every DBManager row
	 * written here.
	 */
	private int  memberId=-1;
	/**
	 * Assigned by timetask on each attempt and set back to null after a failed login.
	 */
	private XMPPConnection con = null;
	private ConnectionListener mConnectionListener = null;
	private ChatManagerListener chatListener = null;
	public PacketListener multiChatListener;
	
	/**
	 * Each retry creates a fresh Timer; init and the close-on-error handler cancel the previous
	 * one before replacing it.
	 */
	private Timer mTimer;
	private FileTransferManager fileTransferManager;
	private PacketFilter packetFilter;
	private PacketListener subscribeListener;
	IApplication  application;
	XmppStatusListener mXmppStatusListener;
	GenericApi api; 
	public InvitationListener mInvitationListener;
	//文件存储路径
	public static String saveDirPath;
	
	
	 /**
	  * Created when the service object is constructed, so handleMessage runs on the main thread.
	  * The timer thread and ConnectionListener post plain numbers 1, 4, 5, 6 and 7, which equal
	  * the event constants.
	  */
	 private  Handler handler = new Handler()
	 {
	  @Override
	  public void handleMessage(Message msg)
	  {
	   switch (msg.what)
	   {
	   // Reached both after a first login and after reconnectionSuccessful. SERVICENAME is set
	   // first because loadFriends and presence handling append it to accounts.
	   case 1:
		// Any exception here skips all later steps, including the listener registration and the
		// presence update, with no broadcast.
		try {
		     //登陆成功
		    	 SERVICENAME = "@"+XmppConnectionUtil.getConnection().getServiceName();  
		    	//加载好友及头像
		     loadFriends();  
		     con.addConnectionListener(mConnectionListener);
		     sendXmppEventBroadccast(CONNECT_SUCCESSFUL);
			  
			  Roster roster = con.getRoster();
			 //设置好友添加模式为手动，好友请求交由PacketListener处理
			  roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
			  con.addPacketListener(subscribeListener, packetFilter);

			 //注册好友私人聊天监听器
			 ChatManager cm = con.getChatManager();
			 cm.addChatListener(chatListener);
			 
		    XmppServiceUtil.changeStateMessage(con, "我上线了");
			 
	    } catch (Exception e) 
	    {
	    }
	     break;
	     
	    case CONNECT_CLOSE:
	    	// 连接关闭
	    	sendXmppEventBroadccast(CONNECT_CLOSE);
	     break;
	     
	    case CONNECT_CLOSE_ONERROR:
	     //关闭连接
	    	sendXmppEventBroadccast(CONNECT_CLOSE_ONERROR);   
	     break;
	      
	    case RECONNECTING:
	    	// 发送正在重连广播    
	    	sendXmppEventBroadccast(RECONNECTING);
	     break;
	    
	    case RECONNECT_FAILED:
	     // 发送重连失败广播
	     sendXmppEventBroadccast(RECONNECT_FAILED);
	    }
	  }
	 };
	 
	 @Override
		public void onCreate() {
			 super.onCreate();
			 //设置ip地址
			 XmppConnectionUtil.setHost(BaseApi.CHAT_HOST);
			 Log.d("infozxq", "onCreate");
		}

		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			 // The account comes from the app's private preferences; if it was never stored it is
			 // null, and timetask then never tries to log in.
			 SharedPreferences preferences = getSharedPreferences(getString(R.string.setting_app), Context.MODE_PRIVATE);
		     account  = preferences.getString("memberAcc", null);
		     // This same password is sent in registration and used for the XMPP login, so both
		     // must match.
		     password = "<IM_PASSWORD>";
		     application = (IApplication)getApplication();
		     if( null != application.getMember()){
		    	 memberId=application.getMember().getId();
		    }
		     
		     Log.d("infozxq", "memberId"+ memberId + "  :" + account) ;
		     // Clears online flags from any earlier run before new presences arrive.
		     Onlinemap.clear();
		     initDir();
		     api = new GenericApi();
		     // Registration runs off the main thread; onPostExecute runs on the main thread and
		     // calls init only when it succeeds. A false result leaves the service without a login
		     // timer and nothing retries it.
		     new AsyncTask<Integer, Void, Boolean>() {
					
					@Override
					protected Boolean doInBackground(Integer... params) {
						
						Boolean blsuccess = false;
						IamsResponseObj Imresp = api.IamsExec("wifiApi", IamsApiTask.register,
								 new Argument("IM_UsrID","sw_iwifi"),
								 new Argument("IM_UsrPS","<IAMS_PASSWORD>"),
								 new Argument("IM_PST",1),
								 new Argument("IM_HND",20),
								 new Argument("IM_Range", "f_iams_1406061302_000||0"),
								 new Argument("f_iams_1406061302_P01", account),
								 new Argument("f_iams_1406061302_002", password),
								 new Argument("f_iams_1406061302_011", account),
								 new Argument("f_iams_1406061302_E02",BaseApi.Organization),
								 new Argument("f_iams_1406061302_C01",BaseApi.OrganizationName));
					    
						// A null response counts as failure.
						if (Imresp!=null && Imresp.isSuccess()) {
							blsuccess = true;
						} else if (Imresp!=null && !Imresp.isSuccess()) {
							// The second call is made only when the failed response carries an
							// error message. It uses the base credentials and an IM_Range filter
							// on the account field. A failure with no XHD or no EX_MSG returns
							// false.
							if(Imresp.getXHD()!= null && Imresp.getXHD().getEX_MSG()!= null){
								Imresp = api.IamsExec("wifiApi", IamsApiTask.register,
										 new Argument("IM_UsrID",BaseApi.BaseUser),
										 new Argument("IM_UsrPS",BaseApi.BasePass),
										 new Argument("IM_PST",1),
										 new Argument("IM_HND",22),
										 new Argument("IM_Range", "f_iams_1406061302_P01||"+account),
										 new Argument("f_iams_1406061302_002", password),
										 new Argument("f_iams_1406061302_011", account));
								blsuccess = (Imresp!=null && Imresp.isSuccess()) ?true:false;
							}
						}
						return blsuccess;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if(result){
							init();
						}
						Log.d("infozxq", "login " + result);
					}

				}.execute();
		     
		     // Only reLogin and MainReLoadFriend do work here; the other callbacks are empty.
		     // onDestroy calls unregisterReceiver on this object.
		     mXmppStatusListener = new XmppStatusListener(this) {
		    	 
		    	 /**
		 		 * 重新登录 
		 		 */
		 		public void reLogin(){
		 			// Schedules one login attempt after logintime ms on a new Timer assigned to
		 			// mTimer.
		 			mTimer = new Timer();
		 			mTimer.schedule(new timetask(),logintime);
		 		}
		    	 
		    	 
		 		/**
		 		 * 重新加载好友
		 		 */
		 		public void MainReLoadFriend(){
		 			loadFriends();
		 			Log.d("lzb", "==========loadFriends");
		 		}
		    	 /**
		 		 * 刷新发现
		 		 * @param jid
		 		 */
		 		public void refresh(String jid) {
		 		}
		    	 
				public void connectionSuccessful() {
				}
				
				public void connectionFailed() {
				}
				
				public void connectionClosedOnError() {
				}
				
				public void connectionClosed() {
				}
				
				public void reconnectingIn() {
				}
		     };
		}
		
		/**
		 * Uses external storage when it is mounted, otherwise the app's internal files directory.
		 * It then creates the img, mp3, file and head subfolders, ignoring mkdirs results.
		 * saveDirPath is static and is read later by loadHeadphotoRunnable.
		 */
		public void initDir()
	    { 
	         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	         {
	             saveDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iwifi/im";
	         }
	         else
	         {
	        	 saveDirPath = getFilesDir().getAbsolutePath() + "/iwifi/im";
	         }
	         File file = new File(saveDirPath + "/img");
	         if (!file.isDirectory())
	         {
	             file.mkdirs();
	         }
	         File fileaudio = new File(saveDirPath + "/mp3");
	         if (!fileaudio.isDirectory())
	         {
	             fileaudio.mkdirs();
	         }
	         
	         File filefile = new File(saveDirPath + "/file");
	         if (!filefile.isDirectory())
	         {
	             filefile.mkdirs();
	         }
	         File filehead = new File(saveDirPath + "/head");
	         if (!filehead.isDirectory())
	         {
	            filehead.mkdirs();
	         }
	         
	    }
		
		
		/**
		 * mDBManger and the listeners must exist before the login task runs, because timetask
		 * calls joinRooms, which reads rooms, and handler case 1 attaches the listeners. The first
		 * attempt is scheduled with zero delay.
		 */
		public void init(){
			if (mTimer != null)
				mTimer.cancel();
			mDBManger=new DBManager(this);
			initListenner();
			mTimer = new Timer();
			mTimer.schedule(new timetask(), 0);
		}
	    
	    
		/**
		 * 初始化监听
		 */
		private void initListenner() {
			// Each callback only forwards an event code to the handler so that broadcasts go out
			// from the main thread; connectionClosedOnError also decides whether to retry.
			mConnectionListener = new ConnectionListener() {
				
				//重连监听成功
				@Override
				public void reconnectionSuccessful() {
					handler.sendEmptyMessage(1);
					error = null;
				}
				
				//重连监听失败
				@Override
				public void reconnectionFailed(Exception exception) {
					handler.sendEmptyMessage(4);
					error = null;
				}
				
				//重连中
				@Override
				public void reconnectingIn(int seconds) {
					handler.sendEmptyMessage(7);
					error = null;
				}
				
				//连接异常
				@Override
				public void connectionClosedOnError(Exception e) 
				{
					Log.i("TaxiConnectionListener","异常退出");
					handler.sendEmptyMessage(6);
					MainIMService.error = null;
					// This local shadows the static field, which is why the static is written as
					// MainIMService.error. For example, the message "stream:error (conflict)"
					// means no retry and sets the prompt text; any other message cancels the timer
					// and retries after logintime, 5000 ms.
					boolean error = "stream:error (conflict)".equals(e.getMessage());//多用户登陆
					if (!error) {
						if (mTimer != null)
							mTimer.cancel();
						mTimer = new Timer();
						mTimer.schedule(new timetask(),logintime);
					} else {
						MainIMService.error = "该账号已在其他地方登陆，是否重新登录？";
					}
				}
				
				//连接关闭
				@Override
				public void connectionClosed() 
				{
					Log.i("TaxiConnectionListener","连接关闭");
					handler.sendEmptyMessage(5);
				}
			};
			
			
			//只监听Presence包：好友请求与上下线
			packetFilter = new PacketTypeFilter(Presence.class);
            // Hands each presence to the thread pool, so database work and broadcasts do not run
            // on Smack's listener thread.
            subscribeListener = new PacketListener() {
               public void processPacket(final Packet packet) 
               {
            	   //处理好友请求
            	   ThreadPoolUtils.execute(new packetlisterThread(packet));
             }
            };
            
            
            // Each new private chat gets its own MessageListener; each message is then processed
            // on the pool as packetlisterThread type 1.
            chatListener = new ChatManagerListener() {

				@Override
				public void chatCreated(final Chat chat, boolean able) {
					chat.addMessageListener(new MessageListener() {
						
						@Override
						public void processMessage(final org.jivesoftware.smack.Chat chat,
								final org.jivesoftware.smack.packet.Message message) 
						{
							Log.d("infozxq", "3333333" + message.getFrom());
					    //处理聊天消息
							ThreadPoolUtils.execute(new packetlisterThread(chat,message));
						}
					});
				}
            };
            
            // Registered per connection in joinRooms; it only logs invitations and does not join
            // the room.
            mInvitationListener = new InvitationListener() {
				
				@Override
				public void invitationReceived(Connection conn, String room,
						String inviter, String reason, String password,
						org.jivesoftware.smack.packet.Message message) {
					Log.i("infozxq", "收到来自 " + inviter + " 的聊天室邀请。邀请附带内容：" + reason);
				}
			};
          
		}
		
		
		/**
		 * Reads all queue entries for this member so that isExit can match by member, friend JID
		 * and category. Because type is not compared, a repeated request from the same JID is not
		 * stored twice. If the existing entry has the agreed type, a subscribed presence is sent
		 * back at once. The refresh broadcast goes out in every case.
		 */
		void addFriend(String fromUserJids){
			List<MyMessageQueue> list = mDBManger.getMyMessageQueueUserName(memberId);
			final MyMessageQueue  mMsg = new MyMessageQueue("申请添加好友");
			mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND);
			mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_FRIEND_ADD);
			mMsg.setFrom(fromUserJids);
			mMsg.setTo(account + SERVICENAME);
			mMsg.setMemberId(memberId);
			mMsg.setDate(new Date());
			mMsg.setIsRead(0);
			mMsg.setFriend(fromUserJids);
			MyMessageQueue obj = isExit(list, mMsg);
			if(obj == null)
			  mDBManger.saveMyMessageQueue(mMsg);
			else{
				if(obj.getType().equals(MyMessageQueue.MYMESSAGE_TYPE_FRIEND_AGREED_ADD_FRIEND))
				{
					Presence presencesend = new Presence(Presence.Type.subscribed);
					presencesend.setTo(fromUserJids);
					XmppConnectionUtil.getConnection().sendPacket(presencesend);
				}
			}
			sendXmppEventBroadccast(REFRESH_ACTIVITY,"applyFried");
				   
		    
			Log.i("infozxq", " 申请 from:" + fromUserJids);
		}
		
		
		/**
		 * Saves a new entry on every subscribed presence with no duplicate check, then reloads the
		 * friend list so the new contact reaches the database.
		 */
		void agreeFriend(String fromUserJids){
			final MyMessageQueue  mMsg = new MyMessageQueue("已同意添加好友");
			mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND);
			mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_FRIEND_ADD);
			mMsg.setFrom(fromUserJids);
			mMsg.setTo(account + SERVICENAME);
			mMsg.setMemberId(memberId);
			mMsg.setDate(new Date());
			mMsg.setIsRead(0);
			mMsg.setFriend(fromUserJids);
			mDBManger.saveMyMessageQueue(mMsg);
		    loadFriends();
			sendXmppEventBroadccast(REFRESH_ACTIVITY,"agree");
			Log.i("infozxq", "同意 from:" + fromUserJids);
		}
		
		
		 /**
	     * 将好友上线广播出去 
	     * @param fromUserJids
	     */
	    void FriendOnline(String fromUserJids){
	    		Onlinemap.put(fromUserJids, true); 
	    		sendXmppEventBroadccast(REFRESH_ACTIVITY,"online");
	    }
	    
	    
	    /**
	     * 将好友下线广播出去
	     * @param fromUserJids
	     */
	    void FriendUnOnline(String fromUserJids ){
	    	Onlinemap.put(fromUserJids, false);
	    	sendXmppEventBroadccast(REFRESH_ACTIVITY,"online");
	    }
	   

	    /** 
	     * 保存好友状态
	     * */
		void SaveFriendStatus(Packet packet) 
		{
			try 
			{
			Presence presence = (Presence) packet;
				String jid = presence.getFrom();
				if (jid.lastIndexOf(SERVICENAME) >= 0) {
					jid = jid.substring(0,jid.lastIndexOf(SERVICENAME)) + SERVICENAME;
					if (presence.getType().equals(Presence.Type.subscribe)) {
						addFriend(jid);
					} else if (presence.getType().equals(Presence.Type.unsubscribe)) {
						String from = presence.getFrom();
						Log.i("infozxq", "拒绝 from:" + from);
					} else if (presence.getType().equals(Presence.Type.subscribed)) {
						agreeFriend(jid);
					}
					else if (presence.getType().equals(Presence.Type.available))
					{
						FriendOnline(jid);
					}else if (presence.getType().equals(Presence.Type.unavailable))
					{
						FriendUnOnline(jid);
					}
				}

				Log.i("infozxq", "type:" + presence.getType() + presence.toXML());

			} catch (Exception ex) {
			}
		}
		
		/**
		 * The message body must be JSON for a ChatMessage. It is stored once as a chat row keyed
		 * on the sender, then as a summary queue entry. Any parse or database exception drops the
		 * message silently.
		 */
		void SavePrivateShat(Chat chat, org.jivesoftware.smack.packet.Message message)
		{
			try {
				ChatMessage smMsgObj = JsonUtil.fromJson(message.getBody(), ChatMessage.class);
				smMsgObj.setIsRead(0);
				smMsgObj.setFriend(smMsgObj.getFrom());
				mDBManger.saveChatMsg(memberId, smMsgObj);
				Log.d("infozxq", "" + message.getBody());
				final MyMessageQueue  mMsg = new MyMessageQueue(smMsgObj.getMsg());
				mMsg.setFrom(smMsgObj.getFrom());
				mMsg.setTo(smMsgObj.getTo());
				mMsg.setMemberId(memberId);
				mMsg.setDate(smMsgObj.getDate());
				mMsg.setIsRead(0);
				mMsg.setFriendName(smMsgObj.getFromName());
				mMsg.setFriend(smMsgObj.getFrom());
				// Types 1–4 and 7 are friend chat. The summary text becomes the file name for 4
				// and a fixed label for 2, 3 and 7, while type 1 keeps the sent text. The
				// notification uses id 8 and carries the full JSON body.
				if ((smMsgObj.getType() < 5 && smMsgObj.getType() >= 1) || 
						 smMsgObj.getType() == 7){
					mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND);
					mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_FRIEND_CHAT);
					
					if(smMsgObj.getType() == 4)
						mMsg.setMsg(smMsgObj.getFileName());
					else if(smMsgObj.getType() == 3)
						mMsg.setMsg("[语音]");
					else if(smMsgObj.getType() == 7)
						mMsg.setMsg("[位置]");
					else if(smMsgObj.getType() == 2)
						mMsg.setMsg("[图片]");
					try {
						NotificationUtil.showNObuttonNotification(getApplicationContext(),"com.talberio.notification.action.Chat", smMsgObj.getFromName(), mMsg.getMsg()
							,8, message.getBody());
					} catch (Exception ex) {}
				}else if(smMsgObj.getType() == 5 ){
					mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_SHOP);
					mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_SHOP_ADD_DISH);
					// For type 5 the msg field is URL-encoded JSON for a ShopOrderObj; it is
					// decoded and used for the notification text, which uses id 7 and still
					// carries the encoded msg. A failure here skips only the notification, and the
					// queue entry is still saved.
					try {
						String name = URLDecoder.decode(mMsg.getMsg(),"UTF-8");
						ShopOrderObj shopOrderobj = JsonUtil.fromJson(name, ShopOrderObj.class);
						NotificationUtil.showNObuttonNotification(getApplicationContext(),"com.talberio.notification.action.SHOPSPELL", shopOrderobj.getShop().getName(), 
								shopOrderobj.getMember().getName()+"在"+shopOrderobj.getShop().getName()+shopOrderobj.getTableName()+"号台加了"+shopOrderobj.getQuantity()+"道菜，需要您确认"
							,7, mMsg.getMsg());
					} catch (Exception ex) {}
					
				}
				else if(smMsgObj.getType() == 6 ){
					mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_SHOP);
					mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_SHOP_ACTIVE);
				}
				// Types other than 1–7 are saved with no category or type set.
				mDBManger.saveMyMessageQueue(mMsg);
				sendXmppEventBroadccast(REFRESH_ACTIVITY,smMsgObj.getFriend());
			} catch (Exception eex) {
			}
		}
		  
		
	void SaveMultiChat(MultiUserChat multiChat, Packet packet){
		try {
				org.jivesoftware.smack.packet.Message message=(org.jivesoftware.smack.packet.Message) packet;
				String from=StringUtils.parseResource(message.getFrom());
				String fromRoomJid=StringUtils.parseName(message.getFrom()); 
				ChatMessage smMsgObj = JsonUtil.fromJson(message.getBody(), ChatMessage.class);
				smMsgObj.setIsRead(0);
				smMsgObj.setFriend(smMsgObj.getTo());
				if(!multiChat.getNickname().equals(from)) {
					mDBManger.saveChatMsg(memberId, smMsgObj);
					final MyMessageQueue  mMsg = new MyMessageQueue(smMsgObj.getMsg());
					mMsg.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_ROOM);
					mMsg.setType(MyMessageQueue.MYMESSAGE_TYPE_ROOM_CHAT);
					mMsg.setFrom(smMsgObj.getFrom());
					mMsg.setTo(smMsgObj.getTo());
					mMsg.setMemberId(memberId);
					mMsg.setDate(smMsgObj.getDate());
					mMsg.setIsRead(0);
					mMsg.setFriend(smMsgObj.getFriend());
					mDBManger.saveMyMessageQueue(mMsg);	 
					sendXmppEventBroadccast(REFRESH_ACTIVITY,smMsgObj.getFriend());	
					Log.d("infozxq", "from:"+multiChat.getNickname()+", fromRoomName:"+from+",msg:"+smMsgObj.getMsg()+"  ");
				}
		    } catch (Exception ex) {
		    }
	   }
	
				
	 /**
	  * Scans the list in order and returns the first entry with the same member id, friend and
	  * category, or null when none match. The list must not be null.
	  */
	 MyMessageQueue isExit(List<MyMessageQueue> list,MyMessageQueue msg){
		   for (MyMessageQueue obj : list) {
				if(obj.getMemberId() == msg.getMemberId() 
						&& obj.getFriend().equals(msg.getFriend())
						&& obj.getCategory().equals(msg.getCategory()))
				{
					return obj;
				}
			}
		   return null;
	   }
	
	
	 /**
		 * 发送xmpp各种状态值
		 * 
		 * @param eventID动作
		 *            事件ID
		 */
		 void sendXmppEventBroadccast(int eventID) {
			Intent intent = new Intent();
			intent.setAction(ACTION_XMPP);
			intent.putExtra(INTENT_EVENT_TAG, eventID);
			sendBroadcast(intent);
		}
		
		 /**
			 * 发送xmpp各种状态值
			 * 
			 * @param eventID动作
			 *            事件ID
			 */
		 void sendXmppEventBroadccast(int eventID,String jid) {
			Intent intent = new Intent();
			intent.setAction(ACTION_XMPP);
			intent.putExtra(INTENT_EVENT_TAG, eventID);
			intent.putExtra("JID",jid);
			sendBroadcast(intent);
		}
		 
		
		/**
		 * Static form for callers outside the service that have a Context; it builds the same
		 * intent as the instance overload.
		 */
		public static void sendXmppEventBroadccast(Context context, int eventID,String jid) {
			Intent intent = new Intent();
			intent.setAction(MainIMService.ACTION_XMPP);
			intent.putExtra(MainIMService.INTENT_EVENT_TAG, eventID);
			intent.putExtra("JID",jid);
			context.sendBroadcast(intent);
		}
		
		
		/**
		 * Attached to every joined room; each callback only logs.
		 */
		class MyParticipantStatusListener implements ParticipantStatusListener{

			@Override
			public void adminGranted(String arg0) {
			    // 用户被授予管理员权限
				Log.i("infozxq", "授予管理员权限"+arg0);
				
			}

			@Override
			public void adminRevoked(String arg0) {
				// 移除管理员权限
				Log.i("infozxq", "移除管理员权限" + arg0);
			}

			@Override
			public void banned(String arg0, String arg1, String arg2) {
			    // 用户被禁止加入房间
				Log.i("infozxq", "禁止加入房间（拉黑，不知道怎么理解，呵呵）"+arg0);
			}

			@Override
			public void joined(String arg0) {
			    // 有人加入房间
				Log.i("infozxq", "执行了joined方法:"+arg0+"加入了房间");
			}

			@Override
			public void kicked(String arg0, String arg1, String arg2) {
			    // 踢人
				Log.i("infozxq", "踢人" + arg0+"被踢出房间");
			}

			@Override
			public void left(String arg0) {
				// 有人离开房间
				String lefter = arg0.substring(arg0.indexOf("/") + 1);
				Log.i("infozxq", "执行了left方法:"+lefter + "离开的房间");
			}

			@Override
			public void membershipGranted(String arg0) {
			    // 授予成员权限
				Log.i("infozxq", "授予成员权限"+arg0);
			}

			@Override
			public void membershipRevoked(String arg0) {
			    // 移除成员权限
				Log.i("infozxq", "成员权限被移除"+arg0);
			}

			@Override
			public void moderatorGranted(String arg0) {
			   // 授予主持人权限
				Log.i("infozxq", "授予主持人权限"+arg0);
			}

			@Override
			public void moderatorRevoked(String arg0) {
				// 移除主持人权限
				Log.i("infozxq", "移除主持人权限" + arg0);
			}

			@Override
			public void nicknameChanged(String arg0, String arg1) {
			   // 昵称被改变
				Log.i("infozxq", "昵称改变了"+arg0);
			}

			@Override
			public void ownershipGranted(String arg0) {
			   // 授予所有者权限
				Log.i("infozxq", "授予所有者权限"+arg0);
			}

			@Override
			public void ownershipRevoked(String arg0) {
				// 移除所有者权限
				Log.i("infozxq", "移除所有者权限"+arg0);
			}

			@Override
			public void voiceGranted(String arg0) {
				// 授权
				Log.i("infozxq", "给"+arg0+"授权发言");
			}

			@Override
			public void voiceRevoked(String arg0) {
				// 禁止发言
				Log.i("infozxq", "禁止"+arg0+"发言");
			}
			
		}
		
		
		/**
		 * 从网络中加载好友列表及用户头像
		 */
		void loadFriends(){
					// Queues this user's own avatar fetch, then queries the friend list on a
					// separate thread.
					ThreadPoolUtils.execute(new loadHeadphotoRunnable(account));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						IamsResponseObj result = api.IamsExec("wifiapi",IamsApiTask.addFriend,
								new Argument("IM_UsrID", BaseApi.BaseUser),
								new Argument("IM_UsrPS", BaseApi.BasePass),
								new Argument("IM_PST",1),
								new Argument("IM_HND", 11),
								new Argument("IM_Range", "f_ofire_1411101703_E01||"+account+SERVICENAME));
						// For each row, SERVICENAME is cut off to get the account, and an avatar
						// fetch is queued only when the JID contains SERVICENAME; otherwise the
						// full JID is kept as the account. Only rows whose isFriend is not "0" are
						// saved, under a default group name when none is given. One "friend"
						// broadcast follows the loop.
						if (result!=null && result.isSuccess() && result.getTotal()>=0) {
							List<IamsUserObj> list = result.getRows();
							for (IamsUserObj user : list) {
								String friendAct = user.getUserInfoJid();
								if (user.getUserInfoJid().lastIndexOf(SERVICENAME) >= 0) {
									friendAct = user.getUserInfoJid().substring(0, user.getUserInfoJid().lastIndexOf(SERVICENAME));
									try {
										ThreadPoolUtils.execute(new loadHeadphotoRunnable(friendAct));
									} catch (Exception e) {}
								}
								if (!user.getIsFriend().equals("0")) {
									FriendObj friend = new FriendObj(user.getUserInfoGroupName() == null?"我的好友":user.getUserInfoGroupName());
									friend.getFriend().setImAccountJid(user.getUserInfoJid());
									friend.getFriend().setAccount(friendAct);
									friend.setNickName(user.getUserInfoNik());
									friend.setMemberId(memberId);
									Log.d("lzb","service:"+friendAct+" jid"+friend.getFriend().getImAccountJid()+" nickname:"+friend.getNickName());
									mDBManger.saveFriend(friend,1);
								}
							}
							sendXmppEventBroadccast(REFRESH_ACTIVITY,"friend");
						}
					}catch (Exception ex) {}
				}
			}).start();
		}
		
		
		/**
		 * Looks up a member by account, updates the friend row, then downloads the photo to
		 * head/<account>.png. The download happens only when the canonical path stays directly
		 * under the head folder, so an account such as "../x" that resolves outside it is skipped.
		 */
		class loadHeadphotoRunnable implements Runnable {
			String account;
			
			loadHeadphotoRunnable(String account){
				this.account = account;
			}
			
			
			@Override
			public void run() {
				Response result = api.call(BaseApi.MEMBER_URL, "memberApi", "getByAccount", new Argument("account", account));
				if (result!=null && result.isSuccess() ) {
				   try {
					   MemberObj friendDetails = JsonUtil.fromJson(result.getResultJson(), MemberObj.class);
					   String photo = friendDetails.getPhoto();
					   FriendObj friendObj = new FriendObj();
					   friendObj.setMemberId(memberId);
					   friendObj.setFriend(friendDetails);
					   mDBManger.updateFriend(friendObj);
					   String iconUrl = friendDetails.getPhoto();
					   File headDir = new File(saveDirPath + "/head");
					   File headFile = new File(headDir, account + ".png");
					   if (headFile.getCanonicalPath().startsWith(headDir.getCanonicalPath() + File.separator)) {
						   getFileFromServer(iconUrl, headFile.getPath());
					   }
					   } catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		  
		}
		
		/**
		 * The type set by the constructor picks which fields run() reads: chat and message for 1,
		 * multiChat and packet for 2, packet alone for 3.
		 */
		class packetlisterThread implements Runnable{
			private Packet packet;
			private org.jivesoftware.smack.packet.Message message;
			private MultiUserChat multiChat;
			private int type;
			Chat chat;
			
			/**
			 * 处理私聊消息
			 * @param chat
			 * @param message
			 */
			packetlisterThread(Chat chat,org.jivesoftware.smack.packet.Message message){
				this.chat = chat;
				this.message = message;
				type= 1;
			}

			/**
			 * 处理群聊消息
			 * @param multiChat
			 * @param packet
			 */
			packetlisterThread(MultiUserChat multiChat,Packet packet){
				this.packet = packet;
				this.multiChat = multiChat;
				type = 2;
			}
			
			/**
			 * 处理Presence包：好友请求、上下线
			 * @param packet
			 */
			packetlisterThread(Packet packet){
				this.packet = packet;
				type = 3;
			}
			
			@Override
			public void run() {
				switch (type) {
				case 1:
					SavePrivateShat(chat,message);
					break;
				case 2:
					SaveMultiChat(multiChat,packet);
					break;
				// Falls into default, which does nothing more.
				case 3:
				   SaveFriendStatus(packet);
				default:
					break;
				}
			}
			
		}
		
		
		//登陆定时器
		class timetask extends TimerTask {

		@Override
		public void run() {
		  XmppConnectionUtil.closeConnection();
		  if (account != null&& password != null) 
		  {
			  Log.i("TaxiConnectionListener", "准备登陆...");
			  con = XmppConnectionUtil.getConnection();
			  if (con == null) 
			  { 
				Log.i("TaxiConnectionListener", "没有连接服务器");
				mTimer = new Timer();
				mTimer.schedule(new timetask(), logintime);
			   } else if (con != null && XmppServiceUtil.login(con, account, password)) {
				  Log.i("TaxiConnectionListener", "登陆成功");	
				  // Cancelling the Timer from its own task stops any later tasks, while this run
				  // still finishes. Rooms are joined on this timer thread before handler case 1
				  // runs on the main thread.
				  if (mTimer != null) {
					  mTimer.cancel();
					  mTimer = null;
				  }
				  joinRooms();
				  handler.sendEmptyMessage(1);
			   } else {
				   con = null;
				   Log.i("TaxiConnectionListener", "重新登陆");
				   mTimer = new Timer();
				   mTimer.schedule(new timetask(), logintime);
			   }
		   }
		 }
		}


	/**
	 * 加入保存的聊天室（不取历史消息）
	 */
	void joinRooms() {
		try {
			MultiUserChat.addInvitationListener(con, mInvitationListener);
			myRoomsObjs = mDBManger.getRooms(memberId);
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			for (RoomsObj room : myRoomsObjs) {
				MultiUserChat multiChat = new MultiUserChat(con, room.getJid());
				multiChat.addMessageListener(new MyPacketListener(multiChat));
				multiChat.addParticipantStatusListener(new MyParticipantStatusListener());
				multiChat.join(room.getMemberNickName(), room.getPassword(), history, SmackConfiguration.getPacketReplyTimeout());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 下载文件方法
	 */
	 public Boolean getFileFromServer(String uri, String filePth) throws Exception {
	        URL url = new URL(uri);
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        conn.setConnectTimeout(5 * 1000);
	        long length = conn.getContentLength();
	        InputStream is = conn.getInputStream();
	        File file = new File(filePth);
	        FileOutputStream fos = new FileOutputStream(file);
	        BufferedInputStream bis = new BufferedInputStream(is);
	        byte[] buffer = new byte[1024];
	        int len;
	        int total = 0;
	        while ((len = bis.read(buffer)) != -1) {
	            fos.write(buffer, 0, len);
	            total += len;
	        }
	        fos.close();
	        bis.close();
	        is.close();
	        return true;
	    }
	 

		@Override
		public void onDestroy() {
			// Starts the service again before the teardown, so the messaging connection comes back
			// after the system destroys it.
			this.startService(new Intent(MainIMService.ACTION).setPackage(getPackageName()));
			if(mXmppStatusListener != null) mXmppStatusListener.unregisterReceiver();
			super.onDestroy();
		}
		

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		
		/**
		 * Bound to one room so that each packet reaches SaveMultiChat on the pool together with
		 * the MultiUserChat it came from.
		 */
		class MyPacketListener implements PacketListener {

			MultiUserChat multiChat;
			
			public MyPacketListener(MultiUserChat multiChat) {
				this.multiChat = multiChat;
			}

			@Override
			public void processPacket(Packet packet) {
			 ThreadPoolUtils.execute(new packetlisterThread(multiChat,packet));
			}

		}

}
