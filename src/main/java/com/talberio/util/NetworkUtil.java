/*
 * Reads the active NetworkInfo from ConnectivityManager and names its kind.
 */
package com.talberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network: "wifi", the mobile subtype's name in lower case, or "null"
 * when nothing is connected.
 */
public class NetworkUtil {

	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "null";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// String.valueOf turns a null subtype name into "null", the same text returned when
		// nothing is connected.
		return String.valueOf(info.getSubtypeName()).toLowerCase();
	}
}
