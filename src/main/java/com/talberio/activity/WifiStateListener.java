/*
 * DataService subclass that also acts as its own WifiCallback. Every callback, whether success or
 * failure, posts the old home's refresh task to its handler, so the redraw runs on that handler's
 * thread. The loaded list, SSID and messages passed in are not used.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.data.DataService;
import com.talberio.data.WifiCallback;
import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * The old home's Wi-Fi service: every scan and connection change shows its Wi-Fi state again.
 */
public class WifiStateListener extends DataService implements WifiCallback {
	IndexActivity index;

	public WifiStateListener(IndexActivity index, Context context) {
		super(context, null);
		this.index = index;
		// Registered after the super call, because Java does not allow this to be passed as an
		// argument to super.
		setCallback(this);
	}

	void refresh() {
		index.handler.post(index.refreshTask);
	}

	@Override
	public void onWifiListLoaded(List<WifiObj> wifis) {
		refresh();
	}

	@Override
	public void onConnected(String ssid) {
		refresh();
	}

	@Override
	public void onConnectFailed(String message) {
		refresh();
	}

	@Override
	public void onError(String msg) {
		refresh();
	}
}
