/*
 * Dialog list handler on the filter screen that records the chosen row index, shows its name in
 * typeText, and sets the matching DicObj as the filter's type, then closes the dialog.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The type chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class TypeSelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public TypeSelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes typeList directly, so the dialog must list typeList in the same order.
		DicObj choice = activity.typeList.get(which);
		activity.typeIndex = which;
		activity.typeText.setText(choice.getName());
		activity.filter.setType(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
