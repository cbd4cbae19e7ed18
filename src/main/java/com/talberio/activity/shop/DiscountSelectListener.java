/*
 * Records the chosen row of discountList in three places: its index, the text on screen and the
 * filter criterion.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.DicObj;

/**
 * The discount chosen in the filter; the first row, 全部 (all), leaves the criterion empty.
 */
public class DiscountSelectListener implements DialogInterface.OnClickListener {
	final ShopFilterActivity activity;

	public DiscountSelectListener(ShopFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DicObj choice = activity.discountList.get(which);
		activity.discountIndex = which;
		activity.discountText.setText(choice.getName());
		// which is an index into discountList, so the list must be the one the dialog was built
		// from. Row 0 shows its name but stores null.
		activity.filter.setDiscount(which == 0 ? null : choice);
		dialog.dismiss();
	}
}
