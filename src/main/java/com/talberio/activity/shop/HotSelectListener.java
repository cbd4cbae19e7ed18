/*
 * Records the chosen row of hotList in three places: its index, the text on screen and the
 * filter's hot criterion.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The hot chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class HotSelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public HotSelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DicObj choice = activity.hotList.get(which);
		activity.hotIndex = which;
		activity.hotText.setText(choice.getName());
		// which indexes hotList, so the list must match the dialog's rows. Row 0 shows its name
		// but stores null.
		activity.filter.setHot(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
