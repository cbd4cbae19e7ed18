package com.gallenix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The placeholder an ImageView shows while its BitmapDownloadTask runs; it remembers the task.
 */
public class AsyncDownloadDrawable extends BitmapDrawable {
	final BitmapDownloadTask task;

	public AsyncDownloadDrawable(Resources res, Bitmap placeholder, BitmapDownloadTask task) {
		super(res, placeholder);
		this.task = task;
	}

	public BitmapDownloadTask getTask() {
		return task;
	}
}
