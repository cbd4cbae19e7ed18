/*
 * Holds a server answer whose result can be read back as JSON text through JsonUtil. Numbers in it
 * keep their written form.
 */
package com.gallenix.util;

/**
 * A server answer: code 0 is success, result is any JSON value.
 */
public class Response {
	Integer code;
	String message;
	Object result;

	public Response() {
	}

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public boolean isSuccess() {
		// code is an Integer so that an answer without a code stays null and counts as a failure.
		// The null check comes first so that unboxing cannot throw.
		return code != null && code == 0;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/** The result as JSON text, null when there is none. */
	public String getResultJson() {
		return result == null ? null : JsonUtil.toJson(result);
	}
}
