/*
 * The constructor loads three booleans with their defaults. The setters change only the fields
 * until save commits them. The other getters are aliases under the names DataService's fields use:
 * connectWifi answers the auto-connect pair, switchWifi the scan pair and isActive, and notify the
 * notification pair and isEnabled.
 */
package com.talberio.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.talberio.R;

/**
 * The user's Wi-Fi settings, kept in the app's preferences: connect to shared Wi-Fi on its own,
 * switch to a better Wi-Fi (which keeps scanning), and show the status notification. The Wi-Fi
 * services read the same settings under their own names.
 */
public class AppHelper {
	/**
	 * Fixed; getScanInterval and getOptions both return it.
	 */
	static final int SCAN_INTERVAL = 20;

	SharedPreferences preferences;
	boolean connectWifi;
	boolean switchWifi;
	boolean notify;

	public AppHelper(Context context) {
		preferences = context.getSharedPreferences(context.getString(R.string.setting_app), Context.MODE_PRIVATE);
		// Defaults: connect on, switch off, notify on.
		connectWifi = preferences.getBoolean("connectWifi", true);
		switchWifi = preferences.getBoolean("switchWifi", false);
		notify = preferences.getBoolean("notify", true);
	}

	public void save() {
		// commit writes synchronously before returning.
		preferences.edit().putBoolean("connectWifi", connectWifi).putBoolean("switchWifi", switchWifi).putBoolean("notify", notify).commit();
	}

	public boolean isConnectWifi() {
		return connectWifi;
	}

	public void setConnectWifi(boolean connectWifi) {
		this.connectWifi = connectWifi;
	}

	public boolean isSwitchWifi() {
		return switchWifi;
	}

	public void setSwitchWifi(boolean switchWifi) {
		this.switchWifi = switchWifi;
	}

	public boolean getAutoConnect() {
		return connectWifi;
	}

	public boolean getConnectSetting() {
		return connectWifi;
	}

	public boolean getAutoScan() {
		return switchWifi;
	}

	public boolean getScanSetting() {
		return switchWifi;
	}

	public boolean isActive() {
		return switchWifi;
	}

	public boolean getNotifyEnabled() {
		return notify;
	}

	public boolean getNotifySetting() {
		return notify;
	}

	public boolean isEnabled() {
		return notify;
	}

	public int getScanInterval() {
		return SCAN_INTERVAL;
	}

	public int getOptions() {
		return SCAN_INTERVAL;
	}

	/**
	 * Writes made directly through this object bypass the fields until a new AppHelper reads them.
	 */
	public SharedPreferences getConfig() {
		return preferences;
	}
}
