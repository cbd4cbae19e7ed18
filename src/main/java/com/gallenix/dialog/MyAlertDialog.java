/*
 * Wraps a CustomDialog, hides its message text and puts the caller's view in the content frame
 * instead. The setters return this for chaining, and builder() returns the same object. When a
 * button is tapped, it records its caption as the result, dismisses the dialog and then calls the
 * caller's listener, which can already read getResult().
 */
package com.gallenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talberio.R;

/**
 * A dialog holding a caller's view under a title, with two buttons that close it.
 */
public class MyAlertDialog {
	Dialog dialog;
	/**
	 * Set only by a button tap, so it stays null if the dialog closes any other way.
	 */
	String result;

	public MyAlertDialog(Context context) {
		dialog = new CustomDialog(context);
		dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
	}

	public MyAlertDialog builder() {
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		((FrameLayout) dialog.findViewById(R.id.dialog_content)).addView(view);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(R.id.dialog_positive, text, listener);
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(R.id.dialog_negative, text, listener);
	}

	MyAlertDialog button(int id, final String text, final View.OnClickListener listener) {
		Button b = (Button) dialog.findViewById(id);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result = text;
				dialog.dismiss();
				// Unlike CustomDialog, there is no null check here, so a non-null listener is
				// required.
				listener.onClick(v);
			}
		});
		return this;
	}

	/** The text of the button that closed the dialog, null before. */
	public String getResult() {
		return result;
	}

	public void show() {
		dialog.show();
	}
}
