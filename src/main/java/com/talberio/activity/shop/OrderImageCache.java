/*
 * Adds nothing to ImageCache; it passes the context and the size in kilobytes straight to the
 * superclass.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * Bitmaps of a screen by URL, sized in kilobytes.
 */
public class OrderImageCache extends ImageCache {
	public OrderImageCache(Context context, int kilobytes) {
		super(context, kilobytes);
	}
}
