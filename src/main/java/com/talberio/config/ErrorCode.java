/*
 * The two outcomes a ModelApi can have: OK when the Response reports success, and ERR_FAIL
 * otherwise, including the -1 answer for an unreachable server.
 */
package com.talberio.config;

/**
 * The outcome of a call as ModelApi.getError() gives it.
 */
public class ErrorCode {
	public static final int OK = 0;
	public static final int ERR_FAIL = 1;
}
