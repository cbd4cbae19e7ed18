/*
 * Click handler that hands the takeaway screen and its timeEdit field to
 * DatePickerFragment.showFor.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Opens the day and time picker for the time field of ShopOrderTakeawayActivity.
 */
public class TimeClickListener implements View.OnClickListener {
	ShopOrderTakeawayActivity activity;

	public TimeClickListener(ShopOrderTakeawayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatePickerFragment.showFor(activity, activity.timeEdit);
	}
}
