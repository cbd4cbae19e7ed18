package com.talberio.activity.map;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The shop list's logos, held up to a size in KB, the least used dropped first.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

	public BitmapCache(MapShopSearchActivity screen, int maxKb) {
		super(maxKb);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount() / 1024;
	}
}
