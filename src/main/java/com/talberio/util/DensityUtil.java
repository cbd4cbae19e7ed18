/*
 * Converts dp to pixels by the screen density, under three names for the same conversion. Also
 * decodes an image file at a reduced sample size.
 */
package com.talberio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Sizes in dp as pixels of the screen, and pictures decoded no larger than needed.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		// Example: 7 dp at density 1.5 is 10.5, which Math.round makes 11 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** The picture in the file, scaled down by powers of two while still at least width by height. */
	public static Bitmap decodeBitmap(String fileName, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's size; no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		options.inSampleSize = 1;
		// Example: a 4000×3000 file asked for 800×600 doubles to 4, giving 1000×750, and stops
		// there because 8 would give 500×375.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(fileName, options);
	}
}
