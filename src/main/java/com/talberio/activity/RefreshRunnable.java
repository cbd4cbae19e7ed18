/*
 * Runnable that, when posted to a handler, asks the old home screen to redraw its Wi-Fi status.
 */
package com.talberio.activity;

/**
 * Shows the old home's Wi-Fi state again.
 */
public class RefreshRunnable implements Runnable {
	IndexActivity index;

	public RefreshRunnable(IndexActivity index) {
		this.index = index;
	}

	@Override
	public void run() {
		index.updateWifiStatus();
	}
}
