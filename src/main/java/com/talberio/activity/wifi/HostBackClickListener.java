/*
 * Back button handler for the host screen; all of its behaviour comes from BackClickListener.
 */
package com.talberio.activity.wifi;

import android.app.Activity;

import com.talberio.activity.BackClickListener;

public class HostBackClickListener extends BackClickListener {

	public HostBackClickListener(Activity activity) {
		super(activity);
	}
}
