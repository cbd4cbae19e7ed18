/*
 * An advert's picture path, shop id and loaded picture; shopId starts at 0.
 */
package com.talberio.obj;

import android.graphics.Bitmap;

/**
 * An advert: its picture's path and the shop it opens (0 for none).
 */
public class AdObj {
	String url;
	Integer shopId = 0;
	/**
	 * Transient, so Gson leaves the picture out of JSON.
	 */
	transient Bitmap image;

	public String getUrl() {
		return url;
	}

	public Integer getShopId() {
		return shopId;
	}

	public Bitmap getImage() {
		return image;
	}
}
