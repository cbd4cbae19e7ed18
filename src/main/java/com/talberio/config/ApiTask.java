/*
 * A task is built on the UI thread, given either an object or arguments, and then executed.
 * doInBackground builds the body, calls the application's ApiClient and wraps the answer in a
 * ModelApi. Subclasses override onPostExecute and use ok, free, read and fail to handle the result
 * on the UI thread.
 */
package com.talberio.config;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talberio.framework.IApplication;
import com.talberio.obj.AdObj;
import com.talberio.obj.ShopObj;
import com.talberio.obj.WifiObj;
import com.talberio.util.Argument;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One backend call in the background. The body is the object given, else the arguments as one
 * JSON object, else empty. The result is read as the type listed for the method, else kept as its
 * JSON text.
 */
public class ApiTask extends AsyncTask<Void, Void, ModelApi> {
	/**
	 * The key is service + "." + method. The result of a method that is not listed stays a JSON
	 * String, which read can parse later.
	 */
	static final Map<String, Type> TYPES = new HashMap<String, Type>();
	static {
		TYPES.put("wifiApi.", new TypeToken<List<AdObj>>() {}.getType());
		TYPES.put("wifiApi.getFarWifis", new TypeToken<List<WifiObj>>() {}.getType());
		TYPES.put("shopApi.getNearShops", new TypeToken<List<ShopObj>>() {}.getType());
	}

	protected Context context;
	protected String service;
	protected String method;
	protected Object obj;
	/**
	 * Passed untouched into the ModelApi, so one handler can tell its calls apart.
	 */
	protected Object tag;
	protected List<Argument> args = new ArrayList<Argument>();

	public ApiTask(Context context, String service, String method) {
		this(context, service, method, null, null);
	}

	public ApiTask(Context context, String service, String method, Object obj) {
		this(context, service, method, obj, null);
	}

	public ApiTask(Context context, String service, String method, Object obj, Object tag) {
		this.context = context;
		this.service = service;
		this.method = method;
		this.obj = obj;
		this.tag = tag;
	}

	/**
	 * setArguments replaces the list, while addArgs, addArguments and addArgument append to it.
	 */
	public void setArguments(Argument... arguments) {
		args.clear();
		addArgs(arguments);
	}

	public void addArgs(Argument... arguments) {
		args.addAll(Arrays.asList(arguments));
	}

	public void addArguments(Argument... arguments) {
		addArgs(arguments);
	}

	public void addArgument(Argument argument) {
		args.add(argument);
	}

	/**
	 * Runs off the UI thread, and the network call inside it blocks until it answers or times out.
	 */
	@Override
	protected ModelApi doInBackground(Void... params) {
		// A non-null obj always wins, and any arguments are then ignored.
		Object body = obj;
		if (body == null && !args.isEmpty()) {
			// LinkedHashMap keeps the arguments in the order they were added. A repeated name
			// keeps only its last value.
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Argument a : args)
				map.put(a.getName(), a.getValue());
			body = map;
		}
		// The context's application must be an IApplication, or this cast throws.
		IApplication app = (IApplication) context.getApplicationContext();
		Response response = app.getApiClient().call(service, method, body == null ? "" : JsonUtil.toJson(body));
		Type type = TYPES.get(service + "." + method);
		String json = response.getResultJson();
		// When no type is listed or there is no result, data is that raw JSON String (or null).
		// read casts data to String, so read only suits those unlisted methods.
		return new ModelApi(response, type == null || json == null ? json : JsonUtil.fromJson(json, type), tag);
	}

	protected static boolean ok(ModelApi result) {
		return result.getError() == ErrorCode.OK;
	}

	/** A getValid* lookup that found nothing: the name or code is free. */
	protected static boolean free(ModelApi result) {
		// Only the server's own code is checked here, not ErrorCode.
		return result.getResponse().getCode() == 404;
	}

	/**
	 * A null result gives null rather than a parse.
	 */
	protected static <T> T read(ModelApi result, Type type) {
		Object data = result.getData();
		return data == null ? null : JsonUtil.<T>fromJson((String) data, type);
	}

	/** The server's message as a toast. */
	protected void fail(ModelApi result) {
		Toast.makeText(context, result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
	}
}
