package com.talberio.activity.shop;

import android.view.View;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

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
		DatePickerFragment dialog = new DatePickerFragment(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(activity.arrivalTimeEdit.getText().toString(), new ParsePosition(0)));
		dialog.setTimeInputEdit(activity.arrivalTimeEdit);
		dialog.show(activity.getSupportFragmentManager(), "datePicker");
	}
}
