// Stand-in for xUtils' HttpRequest: only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET; the library's enum also has POST and others.
		 */
		GET
	}
}
