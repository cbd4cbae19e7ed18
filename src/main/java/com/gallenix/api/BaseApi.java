/*
 * Sends the app's HTTP requests and returns every outcome as a response object instead of
 * throwing. exec puts service, method and the static SESSION_ID and API_SIGN into a JSON header
 * and the payload into a JSON body, then posts both; get, call and pingServer funnel into it.
 * IamsExec posts signed form parameters to a second server. Network failures become code -1000,
 * other failures 500.
 */
package com.gallenix.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.IamsResponseObj;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Parameter;
import com.gallenix.util.ReqHeader;
import com.gallenix.util.Response;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public abstract class BaseApi {
	public static String BASE = "http://203.0.113.80:8080";
	public static String API_URL = BASE + "/iapi/api";
	public static String INVITE_URL = "http://invite.example/active/invite/register.jsp?memberId=";
	
	public static String IAMS_URL = "http://203.0.113.90/";
	public static String CHAT_HOST = "203.0.113.89";
	public static String MEMBER_URL = "";
	public static String SMS_URL = "";

	public static String SESSION_ID = null;

	public static String API_SIGN = null;

	// IAMS 请求

	public static String ServerUrl = "http://203.0.113.90/";
	public static String IM_AppID = "YOUR_IM_APP_ID";

	public static String IM_MD5Str = "YOUR_IM_MD5_KEY";

	public static String BaseUser = "YOUR_BASE_USER";

	public static String BasePass = "YOUR_BASE_PASSWORD";
	public static String Domain = "Localhost";
	public static String Organization = "Localhost.System.YOUR_BASE_USER";
	public static String OrganizationName = "ExampleTech.用户组.示例软件用户";

	/**
	 * Milliseconds by which local time runs ahead of the IAMS server's Date header; stays 0 until
	 * GetKeyMW first reaches the server.
	 */
	public static long Subtime = 0;
	public static boolean hasSetSutime = false;

	/**
	 * Sends the Integer 1 as the body of a wifiApi.ping call and reports whether the parsed
	 * response is a success.
	 */
	public boolean pingServer(String url) {
		return exec(url, "wifiApi", "ping", 1).isSuccess();
	}

	public Response get(String url, String service, String method,
			Integer id) {
		return exec(url, service, method, id);
	}

	public Response get(String url) {
		Response response = null;
		// Timeouts, refused connections and unknown hosts all become code -1000, the code ApiTask
		// turns into a connection-error toast.
		try {
			String respText = new HttpUtil().httpGet(url);
			response = JsonUtil.fromJson(respText, Response.class);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			response = new Response(-1000, "网络异常");
		} catch (HttpHostConnectException e) {
			response = new Response(-1000, "网络异常");
		} catch (UnknownHostException e) {
			response = new Response(-1000, "网络异常");
		} catch (Exception e) {
			// Otherwise a 500 error carries the exception message, except that no message counts
			// as a network failure and one containing the server address prefix becomes a fixed
			// cannot-reach-server text.
			if (e.getMessage() == null) {
				response = new Response(-1000, "网络异常");
			} else if (e.getMessage().contains("203.0.113")) {
				response = new Response(500, "无法连接服务器,请检查网络.");
			} else {
				response = new Response(500, e.getMessage());
			}
		}
		return response;
	}

	/**
	 * Arguments become one JSON object, so (id, 5) and (name, "a") give keys id and name; a
	 * repeated name keeps the last value, and no arguments give an empty body.
	 */
	public Response call(String url, String service, String method,
			Argument... args) {
		Map<String, Object> map = null;
		if (args != null && args.length > 0) {
			map = new HashMap<String, Object>();
			for (Argument a : args) {
				map.put(a.getName(), a.getValue());
			}
		}
		return exec(url, service, method, map);
	}

	public Response exec(String url, String service, String method, Object args) {

		ReqHeader req = new ReqHeader();
		req.setService(service);
		req.setMethod(method);
		req.setSessionId(SESSION_ID);
		req.setSign(API_SIGN);
		String header = JsonUtil.toJson(req);

		String body = "";
		if (args != null) {
			try {
				body = JsonUtil.toJson(args);
			} catch (Exception e) {
			}
		}
		
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("header", header));
		params.add(new Parameter("body", body));
		Response response = null;
		try {
			Log.v("exec", "--------------------------------");
			Log.i("url", url);
			Log.i("body", body);
			// the header carries the session id and sign, so only service and method are logged
			Log.i("header", service + "." + method);
			Log.v("exec", "--------------------------------");

			String respText = new HttpUtil().httpPost(url, params);

			Log.i("respText", respText);

			response = JsonUtil.fromJson(respText, Response.class);
		} catch (SocketTimeoutException e) {
			Log.i("SocketTimeoutException", "网络异常" + e.getMessage());
			response = new Response(-1000, "网络异常");
		} catch (HttpHostConnectException e) {
			response = new Response(-1000, "网络异常");
		} catch (UnknownHostException e) {
			response = new Response(-1000, "网络异常");
		} catch (Exception e) {
			if (e.getMessage() == null) {
				response = new Response(-1000, "网络异常");
			} else if (e.getMessage().contains("203.0.113")) {
				response = new Response(500, "无法连接服务器,请检查网络.");
			} else {
				response = new Response(500, e.getMessage());
			}
		}
		return response;
	}

	/**
	 * Every call sends the method code as IM_SRC with its signature in IM_KeyMW; extra arguments
	 * go through String.valueOf, so a null value is sent as the text null.
	 */
	public IamsResponseObj IamsExec(String service, String method,
			Argument... args) {

		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("IM_SRC", method));
		params.add(new Parameter("IM_OUT", "JSN-V1.1"));
		params.add(new Parameter("IM_KeyMW", GetKeyMW(method)));
		params.add(new Parameter("IM_KeySR", "IM_SRC"));
		params.add(new Parameter("IM_AppID", IM_AppID));
		for (Argument a : args) {
			params.add(new Parameter(a.getName(), String.valueOf(a.getValue())));
		}

		IamsResponseObj respJon = null;
		try {
			String respText = new HttpUtil().httpPost(IAMS_URL, params);

			// Removing byte-order marks and newlines lets the JSON parser read the reply as one
			// line.
			if (null != respText) {
				respText = respText.replaceAll("\ufeff", "").replaceAll("\n",
						"");
			}
			respJon = JsonUtil.fromJson(respText, IamsResponseObj.class);
		} catch (Exception e) {
			respJon = new IamsResponseObj(500);
		}

		return respJon;
	}

	/**
	 * Returns the lowercase MD5 of IM_MD5Str, the server time formatted to the minute, and str. It
	 * connects to the IAMS host only to read its Date header, so every call opens a network
	 * connection.
	 */
	public static String GetKeyMW(String str) {

		Date time = new Date();
		Log.d("infokeymw", "time 1:  " + HttpUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		
		try {

			URL url = new URL("http://203.0.113.90");

			URLConnection uc = url.openConnection();
			uc.connect();

			// offset between local time and server time
			Subtime = time.getTime() - uc.getDate();

			time = new Date(uc.getDate());
			hasSetSutime = true;

			Log.d("infokeymw",
					"time 2:  " + HttpUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		} catch (Exception e) {
			// Fallback: local time minus the last offset, so with the server last seen two minutes
			// behind, a local 10:30 is signed as 10:28; before any success, local time is used.
			time = new Date(time.getTime() - Subtime);
		}
		return HttpUtil.getMD5(IM_MD5Str + HttpUtil.formatDate(time, "yyyy-MM-dd HH:mm") + str).toLowerCase();

	}

	/**
	 * 下载图片
	 */
	public Bitmap downloadImage(String path, int width, int height) {
		return new HttpUtil().downloadImage(API_URL + "?type=image" + "&url="
				+ path + "&width=" + width + "&height=" + height + "");
	}

	public String createAppUrl(String url, String query) {
		// A path without a .do or .jsp suffix gets .do, so order/list becomes order/list.do before
		// the query and session parameters are added.
		if (!url.endsWith(".do") && !url.endsWith(".jsp")) {
			url += ".do";
		}
		url = createSecureUrl(TextUtils.isEmpty(query) ? url : (url + "?" + query));
		url = createSecureUrl(url);
		return url;
	}

	/**
	 * Appends ic and ik from SESSION_ID and API_SIGN, joining with & when a query exists: a.do?x=1
	 * becomes a.do?x=1&ic=...&ik=..., while a.do becomes a.do?ic=...&ik=...
	 */
	String createSecureUrl(String url) {
		String subfix = "ic=" + SESSION_ID + "&ik=" + API_SIGN;
		if (url.contains("?")) {
			url += "&" + subfix;
		} else {
			url += "?" + subfix;
		}
		return url;
	}
}
