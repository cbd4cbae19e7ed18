/*
 * Turns system scan results into WifiObj values with security type, label and a 0 to 100 signal
 * level.
 */
package com.talberio.data;

import android.net.wifi.ScanResult;

import com.talberio.obj.WifiObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan results as the app's Wi-Fi objects.
 */
public class WifiUtils {

	/** Security as WifiObj keeps it: 0 open, 1 WEP, 2 WPA, 3 WPA2. */
	public static int secureType(String capabilities) {
		// "WPA2" also contains "WPA", so WPA2 and RSN are checked first.
		// "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives 3.
		return capabilities.contains("WPA2") || capabilities.contains("RSN") ? 3 : capabilities.contains("WPA") ? 2 : capabilities.contains("WEP") ? 1 : 0;
	}

	public static WifiObj toWifi(ScanResult result) {
		WifiObj wifi = new WifiObj();
		wifi.setSsid(result.SSID);
		wifi.setMac(result.BSSID);
		wifi.setShopId(0);
		// String.valueOf turns null capabilities into "null", which matches nothing and gives 0.
		wifi.setSecureType(secureType(String.valueOf(result.capabilities)));
		// secureType is always 0 to 3, so the index stays inside the array.
		wifi.setSecureText(new String[] { "无", "WEP", "WPA", "WPA2" }[wifi.getSecureType()]);
		// dBm from -100 (none) to -50 (full) as 0 to 100
		wifi.setLevel(Math.max(0, Math.min(100, 2 * (result.level + 100))));
		return wifi;
	}

	/** No scan yet (null) gives an empty list. */
	public static List<WifiObj> toWifiList(List<ScanResult> results) {
		List<WifiObj> list = new ArrayList<WifiObj>();
		if (results != null)
			for (ScanResult r : results)
				if (r.SSID != null && r.SSID.length() > 0)
					list.add(toWifi(r));
		return list;
	}

	/**
	 * The first exact SSID match wins. A null ssid never matches.
	 */
	public static ScanResult findScanResult(String ssid, List<ScanResult> results) {
		if (results != null)
			for (ScanResult r : results)
				if (r.SSID != null && r.SSID.equals(ssid))
					return r;
		return null;
	}
}
