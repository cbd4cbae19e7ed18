/*
 * On each click, passes ShopOrderUpdateActivity and its dinnerTimeEdit field to
 * DatePickerFragment.showFor, which opens the picker against that field.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Opens the day and time picker for the time field of ShopOrderUpdateActivity.
 */
public class DinnerTimeClickListener implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public DinnerTimeClickListener(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatePickerFragment.showFor(activity, activity.dinnerTimeEdit);
	}
}
