/*
 * Builds the ProgressDialog with cancelling turned off, so the back key does not close it and code
 * must dismiss it.
 */
package com.gallenix.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app-wide busy indicator: a spinner with a message.
 */
public class Indicator extends ProgressDialog {

	public Indicator(Context context) {
		super(context);
		setCancelable(false);
	}
}
