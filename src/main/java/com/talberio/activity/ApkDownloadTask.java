/*
 * Runs the download on its own thread and sends the result to MainHandler as DOWNLOADED, which
 * installs the file and moves on from the main thread.
 */
package com.talberio.activity;

import android.app.ProgressDialog;

import java.io.File;

/**
 * Downloads the new version in the background, then hands the file (null when it failed) to the
 * launcher's handler.
 */
public class ApkDownloadTask extends Thread {
	MainActivity main;
	ProgressDialog dialog;

	public ApkDownloadTask(MainActivity main, ProgressDialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		File file = null;
		try {
			file = MainActivity.downloadApk(main.version.getDownloadUrl(), dialog);
		} catch (Exception e) {
			// Any failure leaves file null, so the handler still moves on.
			e.printStackTrace();
		}
		// The progress dialog closes whether or not the download succeeded.
		dialog.dismiss();
		main.handler.obtainMessage(MainHandler.DOWNLOADED, file).sendToTarget();
	}
}
