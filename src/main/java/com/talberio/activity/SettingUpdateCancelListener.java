/*
 * Dialog button listener that only dismisses the dialog; it does not keep the settings screen it
 * is given.
 */
package com.talberio.activity;

import android.content.DialogInterface;

/**
 * "Not now" in the settings' update dialog.
 */
public class SettingUpdateCancelListener implements DialogInterface.OnClickListener {

	public SettingUpdateCancelListener(SettingActivity setting) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
