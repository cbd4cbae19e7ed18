/*
 * Dialog list handler on the filter screen: it stores the chosen row index, shows that row's name,
 * and sets the matching DicObj on the filter, then closes the dialog.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The takeaway chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class TakeawaySelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public TakeawaySelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DicObj choice = activity.takeawayList.get(which);
		// which indexes takeawayList directly, so the dialog must list its rows in the same order.
		activity.takeawayIndex = which;
		activity.takeawayText.setText(choice.getName());
		activity.filter.setTakeaway(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
