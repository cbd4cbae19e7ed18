/*
 * Both the maximum size and each entry's size are counted in kilobytes. sizeOf divides the byte
 * count by 1024, so a bitmap of 480000 bytes counts 468, and one under 1024 bytes counts 0.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by URL, sized in KB.
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache(Context context, int sizeKb) {
		super(sizeKb);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount() / 1024;
	}
}
