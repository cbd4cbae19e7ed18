/*
 * Plain data for one medal event, where the getters return what was set. memberId is boxed and may
 * be null, while count is a primitive that reads 0 until set.
 */
package com.gallenix.obj;

/**
 * One medal event of a member: its code, message, how often it happened and two tags.
 */
public class MedalLogObj {
	Integer memberId;
	String medalCode;
	String message;
	int count;
	/**
	 * tag1 and tag2 are free strings with no meaning fixed here.
	 */
	String tag1;
	String tag2;

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public String getMedalCode() {
		return medalCode;
	}

	public void setMedalCode(String medalCode) {
		this.medalCode = medalCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}
}
