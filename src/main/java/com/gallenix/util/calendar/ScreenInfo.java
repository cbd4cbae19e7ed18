/*
 * Records the display height in pixels once, when the object is constructed. A later rotation does
 * not update it.
 */
package com.gallenix.util.calendar;

import android.app.Activity;

/**
 * The activity's screen size in pixels.
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
