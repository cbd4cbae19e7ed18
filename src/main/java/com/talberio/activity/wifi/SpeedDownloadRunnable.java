/*
 * Runs on a worker thread. downloadTestFile blocks until it finishes or throws. Message 3 is
 * always sent afterwards, carrying null on success or the exception on failure.
 */
package com.talberio.activity.wifi;

import android.net.Uri;

import com.talberio.config.ApiConfig;

/**
 * Downloads the server's test file (/download/speedtest.zip) and then tells the screen the test
 * is over (message 3, with the failure if any).
 */
public class SpeedDownloadRunnable implements Runnable {
	SpeedActivity speed;

	public SpeedDownloadRunnable(SpeedActivity speed) {
		this.speed = speed;
	}

	@Override
	public void run() {
		Exception failure = null;
		try {
			speed.downloadTestFile(Uri.parse(ApiConfig.serverUrl).buildUpon().path("/download/speedtest.zip").build().toString());
		} catch (Exception e) {
			failure = e;
		}
		// Sent outside the try, so the handler ends the test after a failure too.
		speed.speedHandler.obtainMessage(3, failure).sendToTarget();
	}
}
