/*
 * Adds nothing to OrderImageCache and passes context and kilobytes straight through unchanged.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * The bitmap cache of one order screen.
 */
public class BitmapLruCache extends OrderImageCache {
	public BitmapLruCache(Context context, int kilobytes) {
		super(context, kilobytes);
	}
}
