/*
 * Dialog button listener for declining an update. It always dismisses the dialog and goes on to
 * the next page only when it was built with the launcher.
 */
package com.talberio.activity;

import android.content.DialogInterface;

/**
 * "Not now" in the update dialog: at the launcher the app goes on.
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
	MainActivity main;

	public UpdateCancelListener(MainActivity main) {
		this.main = main;
	}

	public UpdateCancelListener(AboutActivity about) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// main is null when the listener was built from AboutActivity, so there only the dialog
		// closes.
		if (main != null)
			main.jumpToNextPage();
	}
}
