/*
 * A dialog button listener that finishes the given activity whichever button is pressed, since the
 * button index is not checked.
 */
package com.talberio.activity.member;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the password screen once its success message is read.
 */
public class PasswordChangeOkListener implements DialogInterface.OnClickListener {
	Activity activity;

	public PasswordChangeOkListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
