/*
 * Back button handler whose behaviour all comes from BackClickListener.
 */
package com.talberio.activity.wifi;

import android.app.Activity;

import com.talberio.activity.BackClickListener;

public class SafeInfoBackListener extends BackClickListener {

	public SafeInfoBackListener(Activity activity) {
		super(activity);
	}
}
