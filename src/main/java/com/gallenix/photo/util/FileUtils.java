/*
 * Writes a bitmap as name.png under SDPATH and leaves the actual writing to ImageUtil.saveBitmap.
 */
package com.gallenix.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.gallenix.util.ImageUtil;

/**
 * Keeps taken photos as PNG files in iwifi/photo on the external storage.
 */
public class FileUtils {
	/**
	 * Built once, when the class loads, from the external storage directory at that moment.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/iwifi/photo/";

	public static void saveBitmap(Bitmap bitmap, String name) {
		ImageUtil.saveBitmap(bitmap, name + ".png", SDPATH);
	}
}
