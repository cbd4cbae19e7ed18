/*
 * Reads the level from Build.VERSION.SDK_INT each time it is called.
 */
package com.gallenix.util;

import android.os.Build;

/**
 * Device facts.
 */
public class BaseTools {

	/** The Android API level. */
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
