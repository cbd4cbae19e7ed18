/*
 * Gson reads these fields directly, so no getters are needed. With JsonUtil's Gson, fields left
 * null are omitted from the JSON.
 */
package com.gallenix.util;

/**
 * The "header" form field of a server call, sent as JSON.
 */
public class ReqHeader {
	String service;
	String method;
	String sessionId;
	String sign;

	public void setService(String service) {
		this.service = service;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
