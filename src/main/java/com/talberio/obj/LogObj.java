/*
 * Write-only log record: each field is set one by one, and nothing here reads them.
 */
package com.talberio.obj;

import java.util.Date;

/**
 * An error log sent to the backend.
 */
public class LogObj {
	String logLevel;
	/**
	 * Named class_ because class is a reserved word in Java.
	 */
	String class_;
	String method;
	Date oprTime;
	Integer userId;
	String userName;
	String msg;

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public void setClass_(String class_) {
		this.class_ = class_;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setOprTime(Date oprTime) {
		this.oprTime = oprTime;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
