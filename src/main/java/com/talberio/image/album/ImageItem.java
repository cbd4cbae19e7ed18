/*
 * Holds one picture's media id, file path, ticked flag and an optional bitmap; getBitmap falls
 * back to decoding the file when no bitmap was set.
 */
package com.talberio.image.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture: from the album (its media id and file, ticked or not), taken with the camera (its
 * bitmap), or already on the server (its path there).
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
	public boolean isSelected;
	/**
	 * Set directly through setBitmap, otherwise filled on the first getBitmap call.
	 */
	Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The bitmap given, else the picture's file decoded (null when there is none). */
	public Bitmap getBitmap() {
		// A failed decode leaves bitmap null, so the next call reads the file again.
		if (bitmap == null && imagePath != null)
			bitmap = BitmapFactory.decodeFile(imagePath);
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
