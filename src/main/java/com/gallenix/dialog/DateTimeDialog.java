/*
 * Builds a date-time picker dialog. The Builder collects button labels, listeners and a starting
 * time string. create() inflates the picker layout, seeds a WheelMain with either the current date
 * and hour or the parsed starting time, and wires up the buttons. initData must be called before
 * create(), because the screen height comes from the stored Activity. After the positive button is
 * pressed, getDateTime() returns the wheel's selection; before that it returns the starting
 * string.
 */
package com.gallenix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gallenix.util.calendar.JudgeDate;
import com.gallenix.util.calendar.ScreenInfo;
import com.gallenix.util.calendar.WheelMain;
import com.talberio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class DateTimeDialog extends Dialog {
	public DateTimeDialog(Context context) {
		super(context);
	}

	public DateTimeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private Activity ac;
		/**
		 * Created anew on each create(), so the positive click handler reads the selection from
		 * whichever wheel was built last.
		 */
		WheelMain wheelMain;
		/**
		 * Starting time in yyyy-MM-dd HH:mm. It is replaced by WheelMain.getTime() when the
		 * positive button is clicked.
		 */
		String time = "";
		/**
		 * When true, create() hides the hour and minute wheels after initializing them.
		 */
		boolean gonehours = false;
		@SuppressLint("SimpleDateFormat")
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder initData(Activity ac, String time) {
			this.ac = ac;
			this.time = time;
			return this;

		}

		public Builder goneHours() {
			gonehours = true;
			return this;
		}

		public String getDateTime() {
			return time;
		}

		/**
		 * Set the positive button text and its listener
		 */
		public DateTimeDialog.Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The cast assumes the resource text is a plain String. A styled text resource returns
			// a non-String CharSequence and would fail the cast.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public DateTimeDialog.Builder setPositiveButton(
				String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}


		public DateTimeDialog.Builder setNegativeButton(
				int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public DateTimeDialog.Builder setNegativeButton(
				String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public DateTimeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DateTimeDialog dialog = new DateTimeDialog(context,
					R.style.Dialog);
			final View layout = inflater.inflate(R.layout.timepicker, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, and it is passed to the wheel unchanged.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			// The minute wheel always starts at 0. A parsed starting time supplies only year,
			// month, day and hour.
			int minute = 0;

			ScreenInfo screenInfo = new ScreenInfo(ac);
			wheelMain = new WheelMain(layout, true, true);
			
			
			wheelMain.screenheight = screenInfo.getHeight();
			String time = this.time;
			
			// Only a string that JudgeDate accepts in this pattern is parsed. Anything else leaves
			// the picker on today's date and current hour.
			if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
				try {
					c.setTime(dateFormat.parse(time));
					// start the picker at the given date instead of today
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DATE);
					hour = c.get(Calendar.HOUR_OF_DAY);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			wheelMain.initDateTimePicker(year, month, day, hour, minute);
			if (gonehours) {

				// Hides the views after initDateTimePicker has set them up, so the hour wheel
				// still holds its starting value.
				layout.findViewById(R.id.hour).setVisibility(View.GONE);
				layout.findViewById(R.id.min).setVisibility(View.GONE);
				Log.d("infozxq", "gone gone ");
			}

			// 设置按钮
			final Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
			final Button btn_cancel = (Button) layout
					.findViewById(R.id.btn_cancel);
			// set the confirmation button.ok
			if (positiveButtonText != null) {
				// A label without a listener shows the button but gives it no click handler.
				btn_ok.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					btn_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Copying the selection into time before calling the listener lets the
							// listener read it through getDateTime(). The dialog stays open unless
							// the listener dismisses it.
							Builder.this.time = Builder.this.wheelMain
									.getTime();
							positiveButtonClickListener.onClick(dialog,
									Dialog.BUTTON_NEGATIVE);
						}

					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.btn_ok).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				btn_cancel.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The cancel handler leaves time untouched, so getDateTime() keeps its
							// previous value.
							negativeButtonClickListener.onClick(dialog,
									Dialog.BUTTON_NEGATIVE);

						}

					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			}
			// set dialog content view
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
