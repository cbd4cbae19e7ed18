// Stand-in for the farproc Wi-Fi Connecter's Wifi helper: saves a scanned network (open, WEP or WPA,
// as its capabilities say) with the given password through WifiManager and connects to it.
package com.farproc.wifi.connecter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class Wifi {

	// numOpenNetworksKept is not used: this stand-in removes no saved open networks.
	public static boolean connectToNewNetwork(Context context, WifiManager wifiManager, ScanResult scanResult,
			String password, int numOpenNetworksKept) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + scanResult.SSID + "\"";
		String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
		if (caps.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// A WEP key of 10, 26 or 58 hex digits is given bare, any other as a quoted string.
			int n = password.length();
			config.wepKeys[0] = (n == 10 || n == 26 || n == 58) && password.matches("[0-9A-Fa-f]+") ? password
					: "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
		} else if (caps.contains("PSK") || caps.contains("WPA")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// A 64-hex-digit key is given bare, a passphrase quoted.
			config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int id = wifiManager.addNetwork(config);
		return id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.saveConfiguration();
	}
}
