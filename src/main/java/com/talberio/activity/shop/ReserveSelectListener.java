/*
 * Applies the reserve option picked in the shop filter dialog.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The reserve chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class ReserveSelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public ReserveSelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DicObj choice = activity.reserveList.get(which);
		// The index is kept on the screen along with the shown name.
		activity.reserveIndex = which;
		activity.reserveText.setText(choice.getName());
		// Row 0 clears the criterion to null, and any other row sets the chosen entry.
		activity.filter.setReserve(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
