/*
 * Reads and writes single int and string values in one private SharedPreferences file, whose name
 * comes from the string resource setting_app. Each getInstance call wraps a fresh handle on that
 * same file.
 */
package com.gallenix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talberio.R;

/**
 * Single values in the app's settings file (the one MainActivity keeps its settings in).
 */
public class IPreferences {
	SharedPreferences preferences;

	IPreferences(Context context) {
		preferences = context.getSharedPreferences(context.getString(R.string.setting_app), Context.MODE_PRIVATE);
	}

	public static IPreferences getInstance(Context context) {
		return new IPreferences(context);
	}

	public int getIntData(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void saveIntData(String key, int value) {
		// commit writes to disk before returning, so a value saved here is already stored when the
		// next line reads it. The boolean result is ignored.
		preferences.edit().putInt(key, value).commit();
	}

	public void saveStringData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
