package com.talberio.activity.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps of a screen by URL, sized in kilobytes.
 */
public class OrderImageCache extends LruCache<String, Bitmap> {
	public OrderImageCache(Context context, int kilobytes) {
		super(kilobytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}
}
