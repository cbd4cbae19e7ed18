/*
 * Plain data with no logic: the fields read back what was set, and until then strings are null and
 * numbers are 0.
 */
package com.gallenix.im;

/**
 * A chat message as sent in an XMPP body (JSON): sender, receiver, kind, text or file, time and place.
 */
public class xmppMsgObj {
	String from;
	String fromName;
	String to;
	int type;
	String msg;
	/**
	 * Kept as text; unlike MyMessageQueue, there is no Date overload, so callers format the time
	 * themselves.
	 */
	String date;
	/**
	 * An int that reads 0 when a message sets no length.
	 */
	int length;
	String fileName;
	/**
	 * Primitive doubles, so a message with no place reads 0.0 for both lat and lng, not null.
	 */
	double lat;
	double lng;

	public xmppMsgObj() {
	}

	/**
	 * Sets only msg; every other field keeps its default.
	 */
	public xmppMsgObj(String msg) {
		this.msg = msg;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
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

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
