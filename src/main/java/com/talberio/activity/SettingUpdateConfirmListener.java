/*
 * Dialog button listener that hands the choice to the settings screen, which opens its download
 * dialog; the update dialog is not dismissed here.
 */
package com.talberio.activity;

import android.content.DialogInterface;

/**
 * "Update now" in the settings' update dialog.
 */
public class SettingUpdateConfirmListener implements DialogInterface.OnClickListener {
	SettingActivity setting;

	public SettingUpdateConfirmListener(SettingActivity setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setting.showDownloadDialog();
	}
}
