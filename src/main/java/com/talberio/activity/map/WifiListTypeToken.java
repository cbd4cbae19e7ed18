/*
 * Gives Gson the full generic type List<WifiObj>, which erasure would otherwise lose, for parsing
 * Wi-Fi lists.
 */
package com.talberio.activity.map;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * The type of a Wi-Fi list in JSON.
 */
public class WifiListTypeToken extends TypeToken<List<WifiObj>> {
	public WifiListTypeToken(Activity screen) {
	}
}
