/*
 * DataService calls these from onReceive and from connect(WifiObj). onConnectFailed receives the
 * SSID rather than a message.
 */
package com.talberio.data;

import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * What a DataService reports to the screen or service that uses it.
 */
public interface WifiCallback {
	void onWifiListLoaded(List<WifiObj> wifis);

	void onConnected(String ssid);

	void onConnectFailed(String message);

	void onError(String msg);
}
