/*
 * Handler for About's download result. A non-null obj is the downloaded File and is passed to
 * installApk; a null obj shows a short toast.
 */
package com.talberio.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Installs the version About downloaded, or says the download failed.
 */
public class VersionHandler extends Handler {
	AboutActivity about;

	public VersionHandler(AboutActivity about) {
		this.about = about;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null)
			about.installApk((File) msg.obj);
		else
			Toast.makeText(about, "下载失败", Toast.LENGTH_SHORT).show();
	}
}
