/*
 * Starts a scan on the shared engine for any message it gets, provided the engine exists and is
 * active; the message's content is ignored.
 */
package com.talberio.notification;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread, starts the scan the background loop asks for.
 */
public class WifiBkgHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (WifiBkgService.engine != null && WifiBkgService.engine.active)
			WifiBkgService.engine.startScan();
	}
}
