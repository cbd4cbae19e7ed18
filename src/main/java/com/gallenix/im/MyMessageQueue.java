/*
 * A plain holder for one row of the message list. category takes one of the three CATEGORY
 * constants and type one of the TYPE constants; both are stored as strings, and nothing here
 * checks them. The date is kept as text, and the Date overload of setDate formats its argument
 * before storing it.
 */
package com.gallenix.im;

import com.gallenix.util.HttpUtil;

import java.util.Date;

/**
 * An entry of the message list: the latest message of a friend, room or shop, by category and type.
 */
public class MyMessageQueue {
	/**
	 * The CATEGORY values say who a row belongs to, and each TYPE value fits one category, for
	 * example TYPE_ROOM_CHAT goes with CATEGORY_ROOM.
	 */
	public static final String MYMESSAGE_CATEGORY_FRIEND = "friend";
	public static final String MYMESSAGE_CATEGORY_ROOM = "room";
	public static final String MYMESSAGE_CATEGORY_SHOP = "shop";
	public static final String MYMESSAGE_TYPE_FRIEND_ADD = "friendAdd";
	public static final String MYMESSAGE_TYPE_FRIEND_AGREED_ADD_FRIEND = "friendAgreed";
	public static final String MYMESSAGE_TYPE_FRIEND_CHAT = "friendChat";
	public static final String MYMESSAGE_TYPE_ROOM_CHAT = "roomChat";
	public static final String MYMESSAGE_TYPE_SHOP_ACTIVE = "shopActive";
	public static final String MYMESSAGE_TYPE_SHOP_ADD_DISH = "shopAddDish";

	int id;
	int memberId;
	String friend;
	String friendName;
	String from;
	String to;
	String category;
	String type;
	String msg;
	String date;
	/**
	 * An int flag rather than a boolean; it is 0 on a new object.
	 */
	int isRead;
	int length;

	public MyMessageQueue() {
	}

	/**
	 * Sets only msg; every other field keeps its default, which is null for strings and 0 for
	 * ints.
	 */
	public MyMessageQueue(String msg) {
		this.msg = msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Stores HttpUtil.formatDate's text with a 24-hour clock, so 3:05:09 pm appears as 15:05:09 in
	 * the time part. A bare null argument is ambiguous between the two setDate overloads and needs
	 * a cast to compile.
	 */
	public void setDate(Date date) {
		this.date = HttpUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}
}
