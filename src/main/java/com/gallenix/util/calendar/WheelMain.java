/*
 * Runs five WheelViews from the given layout. initDateTimePicker loads each wheel with a
 * NumericAdapter, and a listener on the year and month wheels rebuilds the day wheel to fit that
 * month. A wheel's index counts up from its adapter's minimum: year = 1900 + index, month and day
 * = index + 1, hour and minute = index. screenheight must be set before initDateTimePicker, since
 * the text size comes from it.
 */
package com.gallenix.util.calendar;

import android.view.View;

import com.talberio.R;

import java.util.Calendar;

/**
 * The date-time picker in a timepicker layout: year, month, day, hour and minute wheels. The day
 * wheel follows the length of the chosen month; getTime gives "yyyy-MM-dd HH:mm".
 */
public class WheelMain {
	/**
	 * A year passed in must lie in this range, because its wheel index is year - START_YEAR.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;
	/** Screen height in pixels; the wheels' text is a 25th of it. */
	public int screenheight;
	private View view;
	private int textSize;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	public WheelMain(View view, boolean hasSelectTime, boolean hasSelectDate) {
		this.view = view;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		// Hidden wheels keep the values they were given, and getTime still reads them.
		if (!hasSelectTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
		if (!hasSelectDate) {
			wv_year.setVisibility(View.GONE);
			wv_month.setVisibility(View.GONE);
			wv_day.setVisibility(View.GONE);
		}
	}

	/**
	 * month is 0-based as in Calendar; day is the day of the month.
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		// Integer division comes first, then division by the float scale: 1920 / 25 = 76, and 76 /
		// 3.0 = 25.3, which gives 25. A screenheight of 0 gives size 0.
		textSize = (int) (screenheight / 25 / view.getResources().getDisplayMetrics().scaledDensity);
		wv_year.setAdapter(new NumericAdapter(START_YEAR, END_YEAR), textSize);
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericAdapter(1, 12), textSize);
		wv_month.setCurrentItem(month);
		// The days are built after year and month are set and before the day is selected, so the
		// day index fits the chosen month.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericAdapter(0, 23), textSize);
		wv_hours.setCurrentItem(hour);
		wv_mins.setAdapter(new NumericAdapter(0, 59), textSize);
		wv_mins.setCurrentItem(minute);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() and day 1 keep the current time and day out of the calculation. A lenient
		// Calendar would roll 31 February into March and give the wrong month length.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericAdapter(1, days), textSize);
		// The chosen day is kept when it exists and capped otherwise: day 31 (index 30) moving to
		// February 2015 becomes index 27, the 28th.
		wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), days - 1));
	}

	public String getTime() {
		// Indexes 115, 1, 27, 9 and 5 give "2015-02-28 09:05".
		return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,
				wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}

	private static class NumericAdapter implements WheelAdapter {
		private int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public String getItem(int index) {
			// "%02d" pads to two digits only, so years print as four digits and 5 prints as "05".
			return String.format("%02d", min + index);
		}

		public int getItemsCount() {
			return max - min + 1;
		}

		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}
}
