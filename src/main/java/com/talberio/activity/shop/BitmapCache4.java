/*
 * Adds nothing to OrderImageCache and passes context and kilobytes straight through unchanged.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * The bitmap cache of one order screen.
 */
public class BitmapCache4 extends OrderImageCache {
	public BitmapCache4(Context context, int kilobytes) {
		super(context, kilobytes);
	}
}
