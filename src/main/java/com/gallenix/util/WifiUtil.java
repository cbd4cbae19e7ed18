/*
 * Reads details of the current Wi-Fi connection, caching one WifiManager in a static field that
 * the first caller's Context fills. getMac returns the connected network's BSSID and getSsid its
 * SSID; each returns an empty string when no value is available.
 */
package com.gallenix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

	Context context;
	static WifiManager mWifiManager = null;
	
	static void initWifiManager(Context context){
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

	}

	public static WifiInfo getWifiInfo(
			Context context) {
		if (mWifiManager == null) {
			initWifiManager(context);
		}
		return mWifiManager.getConnectionInfo();
	}

	
	public static String getMac(Context context) {
		if (mWifiManager == null) {
			initWifiManager(context);
		}
		WifiInfo wi = getWifiInfo(context);
		if (wi != null && wi.getBSSID() != null) {
			return wi.getBSSID();
		}
		return "";
	}
	
	public static String getSsid(Context context) {
		if (mWifiManager == null) {
			initWifiManager(context);
		}
		WifiInfo wi = getWifiInfo(context);
		if (wi != null && wi.getSSID() != null) {
			// Removes every double quote in the name, not only a surrounding pair.
			return wi.getSSID().replace("\"", "");
		}
		return "";
	}
	
}
