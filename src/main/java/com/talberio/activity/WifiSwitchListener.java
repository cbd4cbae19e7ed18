/*
 * Checked-change listener for the old home's Wi-Fi switch. It asks WifiManager to turn the
 * device's Wi-Fi on or off, then posts a status refresh.
 */
package com.talberio.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.CompoundButton;

/**
 * The old home's Wi-Fi switch: turns the phone's Wi-Fi on or off.
 */
public class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	IndexActivity index;

	public WifiSwitchListener(IndexActivity index) {
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((WifiManager) index.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(isChecked);
		// setWifiEnabled only requests the change, so the state shown by this refresh may still be
		// switching.
		index.handler.post(index.refreshTask);
	}
}
