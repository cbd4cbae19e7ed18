/*
 * Holds the activity and finishes it on any click, returning to whatever lies beneath it on the
 * back stack.
 */
package com.talberio.activity;

import android.app.Activity;
import android.view.View;

/**
 * A back button: closes its screen.
 */
public class BackClickListener implements View.OnClickListener {
	Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
