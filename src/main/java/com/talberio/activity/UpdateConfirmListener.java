/*
 * Dialog button listener for accepting an update. The constructor used sets exactly one of main
 * and about, and that screen starts the download.
 */
package com.talberio.activity;

import android.content.DialogInterface;

/**
 * "Update now" in the update dialog: download the new version.
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
	MainActivity main;
	AboutActivity about;

	public UpdateConfirmListener(MainActivity main) {
		this.main = main;
	}

	public UpdateConfirmListener(AboutActivity about) {
		this.about = about;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null main means the listener was built for About, so the download goes through about.
		if (main != null)
			main.showDownloadDialog();
		else
			about.startDownload();
	}
}
