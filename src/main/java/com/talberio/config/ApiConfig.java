/*
 * Process-wide static settings: ApiClient reads them on every call, and BaseActivity2 builds page
 * URLs from serverUrl.
 */
package com.talberio.config;

/**
 * Where and as whom the app calls its backend. The server URL is the one base for the RPC calls
 * and for images (?type=image&url=...); signature and packageName are set by IApplication.
 */
public class ApiConfig {
	public static String serverUrl = "http://203.0.113.80:8080/iapi/api";
	/**
	 * Both stay null until they are set. ApiClient copies them into each request header as they
	 * are.
	 */
	public static String signature;
	public static String packageName;
}
