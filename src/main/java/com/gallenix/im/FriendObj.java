/*
 * Plain data with no logic: the getters return what was last set.
 */
package com.gallenix.im;

import com.gallenix.obj.MemberObj;

/**
 * A friend of a member: the friend's member record, group, nickname and kind (1 friend, 2 room).
 */
public class FriendObj {
	int memberId;
	/**
	 * Starts as an empty MemberObj rather than null, so getFriend() on a fresh object returns a
	 * record ready to fill.
	 */
	MemberObj friend = new MemberObj();
	String categoryName;
	String nickName;
	/**
	 * A boxed Integer, so null means the kind was never set, which is distinct from 1 or 2.
	 */
	Integer type;

	public FriendObj() {
	}

	/**
	 * Makes an entry that carries only a group name, with friend still the empty record.
	 */
	public FriendObj(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public MemberObj getFriend() {
		return friend;
	}

	public void setFriend(MemberObj friend) {
		this.friend = friend;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
