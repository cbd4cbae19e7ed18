/*
 * Holds a call's code, message and JSON result; isSuccess needs a non-null code of exactly 0, and
 * getResultJson gives null when no result is held.
 */
package com.talberio.util;

import com.google.gson.JsonElement;

/**
 * The server's answer to a call: code 0 is success, result holds the answer's JSON.
 */
public class Response {
	Integer code;
	String message;
	JsonElement result;

	public Response(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public boolean isSuccess() {
		return code != null && code == 0;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getResultJson() {
		return result == null ? null : result.toString();
	}
}
