/*
 * Turns each WifiCallback event into a notification title. All events share the same content text
 * and style 3.
 */
package com.talberio.notification;

import com.talberio.obj.WifiObj;
import com.talberio.data.WifiCallback;

import java.util.List;

/**
 * Tells the background engine's events in the status notification, when notifications are on.
 */
public class WifiBkgCallback implements WifiCallback {

	void show(String title) {
		// Nothing is shown when the service has no engine or the engine's enabled flag is off.
		if (WifiBkgService.engine != null && WifiBkgService.engine.enabled)
			NotificationHelper.show(WifiBkgService.context, title, "点击管理 WiFi", 3);
	}

	@Override
	public void onWifiListLoaded(List<WifiObj> wifis) {
		show("附近有 " + wifis.size() + " 个 WiFi");
	}

	@Override
	public void onConnected(String ssid) {
		show("已连接 " + ssid);
	}

	@Override
	public void onConnectFailed(String message) {
		show(message + " 连接失败");
	}

	@Override
	public void onError(String msg) {
		show(msg);
	}
}
