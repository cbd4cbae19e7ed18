// Stand-in for xUtils' HttpException: a failed HttpUtils_2 request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
