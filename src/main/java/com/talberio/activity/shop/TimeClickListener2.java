package com.talberio.activity.shop;

import android.view.View;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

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
		DatePickerFragment dialog = new DatePickerFragment(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(activity.timeEdit.getText().toString(), new ParsePosition(0)));
		dialog.setTimeInputEdit(activity.timeEdit);
		dialog.show(activity.getSupportFragmentManager(), "datePicker");
	}
}
