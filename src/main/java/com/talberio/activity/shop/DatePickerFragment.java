/*
 * Picks a day, then a time, and fills an EditText. showFor parses the field's text into the
 * constructor, which seeds picked. onCreateDialog opens a date dialog limited to a range, and
 * onDateSet stores the day in picked and opens a time dialog. onTimeSet then passes to setTime,
 * which checks the result and writes it. picked carries the value through every step, and
 * timeInputId lets the field be found again if the fragment is rebuilt without its timeInput
 * reference.
 */
package com.talberio.activity.shop;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day, then a time, and writes it as "yyyy-MM-dd HH:mm" into the time field. The day can
 * be today up to DAYS days ahead; a time already past is refused.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	/**
	 * The number of days after now that the date dialog allows.
	 */
	static final int DAYS = 30;
	/**
	 * Bundle key under which the field's view id is saved.
	 */
	static final String TIME_INPUT_ID = "timeInputId";
	/**
	 * Starts as the current time; the chosen day and then the chosen hour and minute are written
	 * into it in turn.
	 */
	Calendar picked = Calendar.getInstance();
	EditText timeInput;
	/**
	 * Stays NO_ID unless a saved state supplied an id; it is only used when timeInput is null.
	 */
	int timeInputId = View.NO_ID;

	public DatePickerFragment() {
	}

	/** date: the time shown first, or null for now. */
	public DatePickerFragment(Date date) {
		// A null date, for example from an unparseable field, keeps picked at now.
		if (date != null)
			picked.setTime(date);
	}

	/** Opens the picker on the time in the field (now when it holds none); the picked time goes back into it. */
	static void showFor(FragmentActivity activity, EditText timeInput) {
		// parse with a ParsePosition returns null instead of throwing when the text is empty or
		// not in this pattern.
		DatePickerFragment dialog = new DatePickerFragment(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(timeInput.getText().toString(), new ParsePosition(0)));
		dialog.setTimeInputEdit(timeInput);
		dialog.show(activity.getSupportFragmentManager(), "datePicker");
	}

	public void setTimeInputEdit(EditText timeInput) {
		this.timeInput = timeInput;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// After recreation the saved field id is read back, so onDateSet can look the field up.
		if (savedInstanceState != null)
			timeInputId = savedInstanceState.getInt(TIME_INPUT_ID, View.NO_ID);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
		// One second before now, so the current day stays within the allowed range.
		long today = System.currentTimeMillis() - 1000;
		dialog.getDatePicker().setMinDate(today);
		// The 24L keeps the product as a long. 30 × 24 × 3600 × 1000 = 2,592,000,000, which would
		// overflow int, whose limit is 2,147,483,647.
		dialog.getDatePicker().setMaxDate(today + DAYS * 24L * 3600 * 1000);
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a field that is present has its id saved; the field needs a real id for the lookup
		// to find it.
		if (timeInput != null)
			outState.putInt(TIME_INPUT_ID, timeInput.getId());
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Restores the field reference when the fragment was rebuilt from saved state.
		if (timeInput == null && timeInputId != View.NO_ID)
			timeInput = (EditText) getActivity().findViewById(timeInputId);
		// DatePicker months are 0-based, as Calendar expects. Hour and minute stay as they were,
		// and the time dialog starts from them.
		picked.set(year, month, day);
		// The last argument true makes the time dialog use the 24-hour format.
		new TimePickerDialog(getActivity(), this, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// setTime's boolean result is ignored here; a refused time simply leaves the field
		// unchanged.
		setTime(hour, minute);
	}

	/** Writes the picked day at hour:minute into the field, unless that time is past. */
	boolean setTime(int hour, int minute) {
		picked.set(Calendar.HOUR_OF_DAY, hour);
		picked.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds come from picked's starting value. For example, today at 09:00
		// when it is 10:15 is refused.
		if (picked.getTimeInMillis() < System.currentTimeMillis()) {
			Toast.makeText(timeInput.getContext(), "请选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		timeInput.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(picked.getTime()));
		return true;
	}
}
