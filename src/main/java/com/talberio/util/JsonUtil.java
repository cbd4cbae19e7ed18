/*
 * One shared Gson for every conversion, with a fixed date pattern and a rule that skips every
 * field declared as Bitmap, such as ImageItem's bitmap.
 */
package com.talberio.util;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON as the backend writes it: dates as yyyy-MM-dd HH:mm:ss; bitmaps held by objects are never
 * sent.
 */
public class JsonUtil {
	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// Matches the field's declared type only.
			return f.getDeclaredClass() == Bitmap.class;
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			// No class is skipped as a whole.
			return false;
		}
	}).create();

	public static String toJson(Object o) {
		return GSON.toJson(o);
	}

	public static <T> T fromJson(String json, Class<T> c) {
		return GSON.fromJson(json, c);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
