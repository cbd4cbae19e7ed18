/*
 * Gson fills these fields by name from a row's JSON keys. isFriend is kept as text, not as a
 * boolean.
 */
package com.gallenix.util;

/**
 * One row of an IAMS answer: a user (jid, friendship, group, nickname) or an uploaded file's URL.
 */
public class IamsUserObj {
	String userInfoJid;
	String isFriend;
	String userInfoGroupName;
	String userInfoNik;
	String fileUrl;

	public String getUserInfoJid() {
		return userInfoJid;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public String getUserInfoGroupName() {
		return userInfoGroupName;
	}

	public String getUserInfoNik() {
		return userInfoNik;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
