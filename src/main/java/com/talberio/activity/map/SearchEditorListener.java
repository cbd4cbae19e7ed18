/*
 * Editor action listener for the search box on the shop map.
 */
package com.talberio.activity.map;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search key of the shop map's search box: the shops around the map's centre are asked again
 * with the keyword, in place of the markers shown.
 */
public class SearchEditorListener implements TextView.OnEditorActionListener {
	MapShopActivity map;

	public SearchEditorListener(MapShopActivity map) {
		this.map = map;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Set before loadShops runs with currentLocation as the centre of the new request.
		map.filterChanged = true;
		map.loadShops(map.currentLocation);
		// Returns true for every action id, so the key press always counts as handled.
		return true;
	}
}
