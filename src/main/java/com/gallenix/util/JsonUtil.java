/*
 * Holds one shared Gson configured for this app. Numbers read into Object fields keep their
 * written text, dates use "yyyy-MM-dd HH:mm:ss", and fields whose declared type lies in an android
 * package are left out both ways.
 */
package com.gallenix.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

/**
 * Gson with numbers kept as written, so a result read as Object is written back unchanged. Fields of
 * Android types (device objects such as MemberObj's avatar Bitmap or WifiObj's ScanResult) are no
 * JSON data and are skipped.
 */
public class JsonUtil {
	/**
	 * LAZILY_PARSED_NUMBER keeps {"id":1} read as Object writing back as 1, where Gson's default
	 * Double would write 1.0.
	 */
	static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
				public boolean shouldSkipField(FieldAttributes f) {
					// The test is on the field's declared type, so a field declared as Object that
					// holds an Android object is not skipped.
					return f.getDeclaredClass().getName().startsWith("android.");
				}

				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			}).create();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
