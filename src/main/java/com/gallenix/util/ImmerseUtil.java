/*
 * Makes the status bar translucent so the window draws under it, then pushes the given bar's
 * content down by the system's status_bar_height dimension. The height is 0 when the platform has
 * no such dimension.
 */
package com.gallenix.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Draws the activity under a translucent status bar and moves the given title bar down by the
 * status bar's height.
 */
public class ImmerseUtil {

	public static void setImmerseLayout(ViewGroup view, Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		// The height is added to the view's existing top padding, so each further call on the same
		// view adds it again.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
	}
}
