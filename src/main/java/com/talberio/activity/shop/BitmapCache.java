/*
 * Adds nothing to ImageCache and passes context and sizeKb straight through.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * The ordering menu's product pictures.
 */
public class BitmapCache extends ImageCache {
	public BitmapCache(Context context, int sizeKb) {
		super(context, sizeKb);
	}
}
