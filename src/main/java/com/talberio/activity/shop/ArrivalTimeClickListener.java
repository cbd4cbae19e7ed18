/*
 * Click handler that opens the date and time picker for the order update screen's time field.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Opens the day and time picker for the time field of ShopOrderUpdateActivity.
 */
public class ArrivalTimeClickListener implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public ArrivalTimeClickListener(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The picker starts from the field's current text and writes the chosen time back into the
		// same field.
		DatePickerFragment.showFor(activity, activity.arrivalTimeEdit);
	}
}
