package com.talberio.activity.wifi;

import android.app.Activity;

import com.talberio.activity.BackClickListener;

/**
 * Back button handler for the speed test screen; all of its behaviour comes from
 * BackClickListener.
 */
public class SpeedBackListener extends BackClickListener {

	public SpeedBackListener(Activity activity) {
		super(activity);
	}
}
