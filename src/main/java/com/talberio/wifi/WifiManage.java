/*
 * Wraps the system WifiManager, obtained once in the constructor; every method forwards a single
 * call to it, so the state it reports is whatever the system holds at that moment.
 */
package com.talberio.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi as the list view needs it: on/off, scan and its results, the connected BSSID.
 */
public class WifiManage {
	WifiManager wifiManager;

	public WifiManage(Context context) {
		// Going through the application context keeps the manager from holding on to an activity
		// passed in.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public boolean getWifiState() {
		return wifiManager.isWifiEnabled();
	}

	public void openWifi() {
		wifiManager.setWifiEnabled(true);
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		// A new ArrayList is returned, so callers may sort or remove entries without touching the
		// list the manager gave.
		return new ArrayList<ScanResult>(wifiManager.getScanResults());
	}

	public String getBSSID() {
		return wifiManager.getConnectionInfo().getBSSID();
	}
}
