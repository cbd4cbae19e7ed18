package com.gallenix.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels and its density, read from the first activity that asks.
 */
public class ScreenInfo {
	public static int width;
	public static int height;
	public static float density;

	public static void initScreent(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}
}
