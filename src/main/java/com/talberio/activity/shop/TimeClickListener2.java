/*
 * Click handler that hands the takeaway change screen and its timeEdit field to
 * DatePickerFragment.showFor.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Opens the day and time picker for the time field of ShopOrderTakeawayUpdateActivity.
 */
public class TimeClickListener2 implements View.OnClickListener {
	ShopOrderTakeawayUpdateActivity activity;

	public TimeClickListener2(ShopOrderTakeawayUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatePickerFragment.showFor(activity, activity.timeEdit);
	}
}
