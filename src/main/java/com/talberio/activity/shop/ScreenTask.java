package com.talberio.activity.shop;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.util.JsonUtil;

import java.lang.reflect.Type;

/**
 * A shop call made for one screen: the screen it reports to and the result read as a type.
 */
abstract class ScreenTask<A> extends ApiTask {
	final A screen;

	ScreenTask(A screen, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		this.screen = screen;
	}

	static boolean ok(ModelApi result) {
		return result.getError() == ErrorCode.OK;
	}

	/** A getValid* lookup that found nothing: the name or code is free. */
	static boolean free(ModelApi result) {
		return result.getResponse().getCode() == 404;
	}

	static <T> T read(ModelApi result, Type type) {
		Object data = result.getData();
		return data == null ? null : JsonUtil.<T>fromJson((String) data, type);
	}

	/** The server's message as a toast. */
	void fail(ModelApi result) {
		Toast.makeText(context, result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
	}
}
