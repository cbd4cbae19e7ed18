/*
 * Handler for the message that SettingApkDownloadTask posts. A non-null obj is the downloaded File
 * and goes to installApk, and a null obj shows a short toast.
 */
package com.talberio.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Installs the version the settings downloaded, or says the download failed.
 */
public class SettingHandler extends Handler {
	SettingActivity setting;

	public SettingHandler(SettingActivity setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only obj decides the outcome here, and the message's what code is ignored.
		if (msg.obj != null)
			setting.installApk((File) msg.obj);
		else
			Toast.makeText(setting, "下载失败", Toast.LENGTH_SHORT).show();
	}
}
