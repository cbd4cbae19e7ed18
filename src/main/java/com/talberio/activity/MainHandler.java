/*
 * DOWNLOADED comes from ApkDownloadTask; a null file skips the install, but the launcher moves on
 * either way.
 */
package com.talberio.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * The launcher's main-thread steps: install a downloaded version and go on, or open the home.
 */
public class MainHandler extends Handler {
	static final int DOWNLOADED = 0;
	static final int OPEN_HOME = 1;

	MainActivity main;

	public MainHandler(MainActivity main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DOWNLOADED) {
			if (msg.obj != null)
				main.installApk((File) msg.obj);
			main.jumpToNextPage();
		} else if (msg.what == OPEN_HOME) {
			main.startActivity(new Intent(main, FoodIndexActivity.class));
			// Finishing the launcher keeps back from returning to it.
			main.finish();
		}
	}
}
