/*
 * Runs one IAMS request off the main thread by handing the method code and arguments to IamsExec
 * on the application's GenericApi and returning its parsed result. The application context must
 * implement IApplication. addArguments has to be called before execute, since without it
 * doInBackground returns null and sends nothing.
 */
package com.gallenix.api;

import android.content.Context;
import android.os.AsyncTask;

import com.gallenix.framework.IApplication;

public class IamsApiTask extends
		AsyncTask<Void, Void, com.gallenix.util.IamsResponseObj> {
	protected Context context;
	protected String service;
	protected String method;
	protected com.gallenix.util.Argument[] arguments;
	protected Object obj;

	public static String login = "140706000500";
	public static String register = "150304142004";
	public static String addFriend = "141121103201";
	public static String findUser = "140706001105";
	public static String findUserGroup = "141121103202";
	public static String CreateNewGroup = "150407155201";
	public static String findRooms = "150407155202";
	public static String uploadMessage = "141111095701";
	public static String roomMessage = "141111095701";
	public static String uploadfile = "141218161502";

	public IamsApiTask() {

	}

	public IamsApiTask(Context context, String service, String method) {
		this.context = context;
		this.service = service;
		this.method = method;
	}

	// 添加obj参数
	public IamsApiTask(Context context, String service, String method,
			Object obj) {
		this.context = context;
		this.service = service;
		this.method = method;
		this.obj = obj;
	}

	/**
	 * Replaces any earlier arguments.
	 */
	public void addArguments(com.gallenix.util.Argument... arguments) {
		this.arguments = arguments;
	}

	@Override
	protected com.gallenix.util.IamsResponseObj doInBackground(Void... params) {
		GenericApi api = ((IApplication) this.context.getApplicationContext())
				.getApi();

		com.gallenix.util.IamsResponseObj response = null;
		// Even addArguments with no values sets an empty array, so the request is still sent with
		// only the fixed parameters.
		if (this.arguments != null) {
			response = api.IamsExec(service, method, arguments);
		}
		return response;
	}
}
