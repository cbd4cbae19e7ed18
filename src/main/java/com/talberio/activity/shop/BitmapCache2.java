/*
 * Adds nothing to OrderImageCache and passes context and kilobytes straight through unchanged.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * The bitmap cache of one order screen.
 */
public class BitmapCache2 extends OrderImageCache {
	public BitmapCache2(Context context, int kilobytes) {
		super(context, kilobytes);
	}
}
