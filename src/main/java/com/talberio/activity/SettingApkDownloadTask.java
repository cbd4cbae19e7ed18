/*
 * Background thread that downloads the version named in the settings screen, closes the progress
 * dialog and posts the resulting file to the screen's handler.
 */
package com.talberio.activity;

import android.app.ProgressDialog;

/**
 * The settings' download of the new version; the file (null when it failed) goes to its handler.
 */
public class SettingApkDownloadTask extends Thread {
	SettingActivity setting;
	ProgressDialog dialog;

	public SettingApkDownloadTask(SettingActivity setting, ProgressDialog dialog) {
		this.setting = setting;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Stays null when downloadApk throws, and the handler reads a null as a failed download.
		Object file = null;
		try {
			file = SettingActivity.downloadApk(setting.version.getDownloadUrl(), dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is dismissed on both success and failure, before the result is posted.
		dialog.dismiss();
		setting.handler.obtainMessage(0, file).sendToTarget();
	}
}
