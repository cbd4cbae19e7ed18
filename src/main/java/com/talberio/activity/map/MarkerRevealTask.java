/*
 * Runnable that keeps a shop and its marker until it runs, then asks the shop map to show that
 * shop's info window at the marker.
 */
package com.talberio.activity.map;

import com.baidu.mapapi.map.Marker;
import com.talberio.obj.ShopObj;

/**
 * Opens the info window of the shop picked from the list, at its marker.
 */
public class MarkerRevealTask implements Runnable {
	MapShopActivity map;
	ShopObj shop;
	Marker marker;

	public MarkerRevealTask(MapShopActivity map, ShopObj shop, Marker marker) {
		this.map = map;
		this.shop = shop;
		this.marker = marker;
	}

	@Override
	public void run() {
		map.showShopInfo(shop, marker);
	}
}
