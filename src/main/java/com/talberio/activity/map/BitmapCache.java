/*
 * ImageCache for the shop search screen whose limit is given in kilobytes; all of its behaviour
 * comes from ImageCache.
 */
package com.talberio.activity.map;

import com.talberio.activity.shop.ImageCache;

/**
 * The shop list's logos, held up to a size in KB, the least used dropped first.
 */
public class BitmapCache extends ImageCache {

	public BitmapCache(MapShopSearchActivity screen, int maxKb) {
		super(screen, maxKb);
	}
}
