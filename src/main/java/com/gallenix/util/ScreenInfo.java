/*
 * initScreent accepts an activity and does nothing with it, so calling it has no effect.
 */
package com.gallenix.util;

import android.app.Activity;

/**
 * Called by every IActivity as it is created.
 */
public class ScreenInfo {

	public static void initScreent(Activity activity) {
		// Nothing to do: the screen size it once recorded was never read.
	}
}
