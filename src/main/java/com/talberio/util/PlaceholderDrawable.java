/*
 * A BitmapDrawable that shows the placeholder bitmap and keeps a reference to the ImageLoadTask
 * given to it.
 */
package com.talberio.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * What a view shows while its image loads: the placeholder bitmap, tied to the task that loads
 * the real one.
 */
public class PlaceholderDrawable extends BitmapDrawable {
	ImageLoadTask task;

	public PlaceholderDrawable(Resources res, Bitmap placeholder, ImageLoadTask task) {
		super(res, placeholder);
		this.task = task;
	}
}
