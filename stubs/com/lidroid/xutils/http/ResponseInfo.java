// Stand-in for xUtils' ResponseInfo: the response body of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Only the body; the library's ResponseInfo also has the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
