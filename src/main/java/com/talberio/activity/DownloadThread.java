/*
 * The About screen's copy of the download thread: it sends the file as message 0 to About's
 * handler.
 */
package com.talberio.activity;

import android.app.ProgressDialog;

/**
 * About's download of the new version; the file (null when it failed) goes to its handler.
 */
public class DownloadThread extends Thread {
	AboutActivity about;
	ProgressDialog dialog;

	public DownloadThread(AboutActivity about, ProgressDialog dialog) {
		this.about = about;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Object file = null;
		try {
			// Reads appVersion, which AppVersionTask must already have stored.
			file = AboutActivity.downloadApk(about.appVersion.getDownloadUrl(), dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissed on success and on failure alike.
		dialog.dismiss();
		about.handler.obtainMessage(0, file).sendToTarget();
	}
}
