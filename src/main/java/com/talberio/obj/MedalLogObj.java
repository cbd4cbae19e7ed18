/*
 * Holds one medal log entry for a member: a medal code, a message, two free tags and a count.
 * Every field is boxed, so any of them may be null until it is set.
 */
package com.talberio.obj;

public class MedalLogObj {
	Integer memberId;
	String medalCode;
	String message;
	String tag1;
	String tag2;
	Integer count;
	
	public Integer getCount() {
		return count;
	}
	public String getMedalCode() {
		return medalCode;
	}
	public Integer getMemberId() {
		return memberId;
	}
	public String getMessage() {
		return message;
	}
	public String getTag1() {
		return tag1;
	}
	public String getTag2() {
		return tag2;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void setMedalCode(String medalCode) {
		this.medalCode = medalCode;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}
	public void setTag2(String tag2) {
		this.tag2 = tag2;
	} 
}
