/*
 * Only hands the resources and placeholder bitmap to BitmapDrawable and adds no behaviour, so it
 * draws exactly like a plain BitmapDrawable.
 */
package com.gallenix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The placeholder an ImageView shows while its BitmapDownloadTask runs. The task argument is
 * not kept.
 */
public class AsyncDownloadDrawable extends BitmapDrawable {

	public AsyncDownloadDrawable(Resources res, Bitmap placeholder, BitmapDownloadTask task) {
		super(res, placeholder);
	}
}
