/*
 * Holds a picture's path, its tick flag and a bitmap that stays null until setBitmap is called.
 */
package com.gallenix.photo.util;

import android.graphics.Bitmap;

/**
 * A picture picked for upload: its file, and the bitmap shown and sent.
 */
public class ImageItem {
	public String imagePath;
	public boolean isSelected;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
