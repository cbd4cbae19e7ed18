/*
 * Runs one API request off the main thread through the application's GenericApi and, back on the
 * main thread, shows a short connection-error toast when the result code is -1000. The application
 * context must implement IApplication, or the cast in doInBackground fails.
 */
package com.gallenix.api;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallenix.framework.IApplication;
import com.gallenix.util.Argument;
import com.gallenix.util.Response;

public class ApiTask extends AsyncTask<Void, Void, Response> {
	protected Context context;
	protected String service;
	protected String method;
	protected String url;
	protected Argument[] arguments;
	protected Object obj;

	public ApiTask() {

	}

	public ApiTask(Context context, String url, String service, String method) {
		this.context = context;
		this.service = service;
		this.method = method;
		this.url = url;
	}

	// 添加obj参数
	public ApiTask(Context context, String url, String service, String method,
			Object obj) {
		this.context = context;
		this.service = service;
		this.method = method;
		this.obj = obj;
		this.url = url;
	}
	
	/**
	 * Replaces any arguments set earlier; call it before execute.
	 */
	public void addArguments(Argument... arguments) {
		this.arguments = arguments;
	}

	@Override
	protected Response doInBackground(Void... params) {
		GenericApi api = ((IApplication) this.context.getApplicationContext())
				.getApi();
		Response response = null;
		// An object takes priority over arguments: an Integer goes through get, anything else
		// through exec, and with neither the task returns null.
		if (null != obj && obj instanceof Integer) {
			response = api.get(url, service, method, (Integer) obj);
		} else if (null != obj) {
			response = api.exec(url, service, method, obj);
		} else if (this.arguments != null) {
			response = api.call(url, service, method, arguments);
		}
		return response;
	}

	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		if (result != null && result.getCode() == -1000) {
			Toast.makeText(context, "连接网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
