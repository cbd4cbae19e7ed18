/*
 * The constructor registers one receiver for six broadcasts and maps each to an abstract callback,
 * so a subclass reacts to scans, on/off, connection, authentication failure, signal and
 * connectivity changes. Queries such as getSsid and isConnected read WifiManager directly each
 * time. The receiver stays registered until unregisterReceiver is called on the same context.
 * Static helpers turn scan capabilities into a type code or a label and RSSI into a percentage.
 */
package com.gallenix.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The device's Wi-Fi through WifiManager: scan, state, the connected network, adding a network with
 * a password; what happens comes back through the abstract callbacks. Automatic connecting and
 * switching are left to the owner (its m* settings).
 */
public abstract class WifiAdmin {
	/**
	 * Type codes returned by getSecurity and accepted by addNetwork; 0 means none matched.
	 */
	public static final int TYPE_NO_PASSWD = 0x11;
	public static final int TYPE_WEP = 0x12;
	public static final int TYPE_WPA = 0x13;

	/**
	 * Only the owner reads these settings; nothing in this class acts on them.
	 */
	public boolean mAutoConnect = true;
	public boolean mAutoSwitch = true;
	public boolean mNotificationConnect = true;
	/** Signal thresholds in dBm (settings minSingal, lowSingal); below mLowSingal onLowSignal is called. */
	public Integer mMinSingal = -90;
	public Integer mLowSingal = -75;

	/**
	 * The context the receiver was registered on; unregisterReceiver must use the same one.
	 */
	Context context;
	WifiManager wifiManager;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// Results are read fresh from WifiManager, not from the intent.
				onScanComplated(getScanResult());
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// A missing extra yields UNKNOWN, which fires neither callback; the transitional
				// enabling and disabling states are ignored as well.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				if (state == WifiManager.WIFI_STATE_ENABLED)
					onOpened();
				else if (state == WifiManager.WIFI_STATE_DISABLED)
					onClosed();
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Reports the BSSID of the current connection; connecting and other intermediate
				// states fire nothing.
				if (info != null && info.isConnected())
					onConnected(getMac());
				else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED)
					disConnected();
			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				// Only an authentication error counts as a failed connection; getSsid may still
				// return null at that point.
				if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING)
					onConnectFail(getSsid());
			} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
				// A missing extra reads as -100. onSignalChanged always fires first; with
				// mLowSingal -75, an RSSI of -80 also fires onLowSignal, and a null threshold
				// turns that check off.
				int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);
				onSignalChanged(rssi);
				if (mLowSingal != null && rssi < mLowSingal)
					onLowSignal(rssi);
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				onOnNetChanged();
			}
		}
	};

	public WifiAdmin(Context context) {
		this.context = context;
		// The application context keeps the system service from holding on to an activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Stays registered until unregisterReceiver; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.registerReceiver(receiver, filter);
	}

	public abstract void onScanComplated(List<ScanResult> scanResults);

	public abstract void onOpened();

	public abstract void onClosed();

	public abstract void onConnected(String mac);

	public abstract void disConnected();

	public abstract void onConnectFail(String ssid);

	public abstract void onLowSignal(int signal);

	public abstract void onSignalChanged(int newsig);

	public abstract void onOnNetChanged();

	public void unregisterReceiver() {
		context.unregisterReceiver(receiver);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void startScan() {
		// Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION and onScanComplated.
		wifiManager.startScan();
	}

	public List<ScanResult> getScanResult() {
		return wifiManager.getScanResults();
	}

	/** The connected network's name without quotes, or null (the system reports "<unknown ssid>" when there is none). */
	public String getSsid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// Example: a reported SSID of "Cafe" with its surrounding quotes comes back as Cafe.
		return info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID()) ? null
				: info.getSSID().replace("\"", "");
	}

	public String getMac() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// The access point's BSSID, which getSecureType matches against scan results.
		return info == null ? null : info.getBSSID();
	}

	public boolean isConnected() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// COMPLETED means the supplicant finished authenticating, which can happen before an IP
		// address is assigned.
		return info != null && info.getSupplicantState() == SupplicantState.COMPLETED;
	}

	/** The security type of the scanned network with this BSSID, 0 when none is in the scan. */
	public int getSecureType(String mac) {
		// Matches case-insensitively; a null mac or an empty scan never matches and gives 0.
		for (ScanResult sr : getScanResult())
			if (sr.BSSID != null && sr.BSSID.equalsIgnoreCase(mac))
				return getSecurity(sr);
		return 0;
	}

	/** Saves the network with the password for its type and connects to it. */
	public boolean addNetwork(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Text values in WifiConfiguration are wrapped in double quotes to mark them as strings
		// rather than hex.
		config.SSID = "\"" + ssid + "\"";
		if (type == TYPE_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// The WEP key goes in slot 0 and is used for sending, with shared-key authentication.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == TYPE_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			// Any other type, 0 included, is set up as an open network with no key.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the system refuses the configuration; enableNetwork with true
		// also disables the other networks and connects to this one.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}

	/** RSSI to 0..100: -100 dBm and below is 0, -55 dBm and above is 100, linear between. */
	public static int calcSignalLevel(int rssi) {
		if (rssi <= -100)
			return 0;
		if (rssi >= -55)
			return 100;
		// Integer division; example: -70 gives 30 * 100 / 45 = 66, and -55 would give exactly 100,
		// which matches the upper bound.
		return (rssi + 100) * 100 / 45;
	}

	/** WEP before PSK before an open network; 0 when the capabilities say none of these. */
	public static int getSecurity(ScanResult result) {
		// Null capabilities are treated as empty, so the result is 0.
		String caps = result.capabilities == null ? "" : result.capabilities;
		// Order decides: "[WPA2-PSK-CCMP][ESS]" contains PSK and gives TYPE_WPA, while "[ESS]"
		// alone gives TYPE_NO_PASSWD.
		if (caps.contains("WEP"))
			return TYPE_WEP;
		if (caps.contains("PSK"))
			return TYPE_WPA;
		if (caps.contains("ESS"))
			return TYPE_NO_PASSWD;
		return 0;
	}

	public static String getSecurityText(ScanResult result) {
		String caps = result.capabilities == null ? "" : result.capabilities;
		// "WPA-PSK" is not a substring of "WPA2-PSK", so these checks tell the two apart; a
		// network listing both gets the combined label.
		if (caps.contains("WPA-PSK") && caps.contains("WPA2-PSK"))
			return "WPA/WPA2-PSK";
		if (caps.contains("WPA2-PSK"))
			return "WPA2-PSK";
		if (caps.contains("WPA-PSK"))
			return "WPA";
		if (caps.contains("WEP"))
			return "WEP";
		if (caps.contains("ESS"))
			return "无密码";
		return "未知";
	}
}
