/*
 * Plain data for one chat room entry, with getters and setters only. Every field starts as null or
 * 0 and reads back exactly what was last set.
 */
package com.gallenix.im;

/**
 * A chat room the member is in, stored with the friends (type 2).
 */
public class RoomsObj {
	/**
	 * An int, so an unset id reads as 0 rather than null.
	 */
	int memberId;
	String jid;
	String name;
	String memberNickName;
	String photo;
	String password;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
