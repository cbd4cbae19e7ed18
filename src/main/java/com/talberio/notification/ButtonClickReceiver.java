/*
 * Handles the button-click broadcast for the background service. It reads the ButtonId extra and
 * drives WifiManager through the service's application context.
 */
package com.talberio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * The service's side of the notification buttons: 1 disconnects, 2 looks for another Wi-Fi,
 * 4 turns Wi-Fi on, 5 connects again. The others open screens (NotificationReceiver).
 */
public class ButtonClickReceiver extends BroadcastReceiver {
	WifiBkgService service;

	public ButtonClickReceiver(WifiBkgService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WifiManager wifi = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing extra reads as -1 and, like 3 or any other unlisted id, has no effect here.
		switch (intent.getIntExtra("ButtonId", -1)) {
		case 1:
			wifi.disconnect();
			break;
		case 2:
			wifi.startScan();
			break;
		case 4:
			wifi.setWifiEnabled(true);
			break;
		case 5:
			wifi.reconnect();
			break;
		}
	}
}
