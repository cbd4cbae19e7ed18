/*
 * Every message, whatever its what or obj, runs the same steps; the location fix in msg.obj is not
 * read here.
 */
package com.talberio.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The old home's main-thread steps: with the first location fix, stop locating and report the
 * member's activity, the new Wi-Fi and the crash logs.
 */
public class IndexHandler extends Handler {
	IndexActivity index;

	public IndexHandler(IndexActivity index) {
		this.index = index;
	}

	@Override
	public void handleMessage(Message msg) {
		index.stopLocation();
		// The active state is reported only for a logged-in member.
		if (index.app.isLoggedIn())
			index.reportActiveState();
		index.uploadWifiList();
		index.uploadCrashLogs();
	}
}
