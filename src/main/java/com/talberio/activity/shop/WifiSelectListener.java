/*
 * Applies a choice from the wifi filter dialog, keeping the stored index, the shown name and the
 * filter criterion in step.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The wifi chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class WifiSelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public WifiSelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes wifiList directly, so the dialog's rows must follow wifiList's order with
		// the all row first.
		DicObj choice = activity.wifiList.get(which);
		activity.wifiIndex = which;
		activity.wifiText.setText(choice.getName());
		activity.filter.setWifi(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
