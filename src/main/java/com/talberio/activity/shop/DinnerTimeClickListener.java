package com.talberio.activity.shop;

import android.view.View;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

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
		DatePickerFragment dialog = new DatePickerFragment(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(activity.dinnerTimeEdit.getText().toString(), new ParsePosition(0)));
		dialog.setTimeInputEdit(activity.dinnerTimeEdit);
		dialog.show(activity.getSupportFragmentManager(), "datePicker");
	}
}
