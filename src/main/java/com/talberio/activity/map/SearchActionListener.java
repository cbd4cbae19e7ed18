/*
 * Editor action listener for the search box on the Wi-Fi map.
 */
package com.talberio.activity.map;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search key of the Wi-Fi map's search box: the keyword joins the filter and the result list
 * opens, asking for the Wi-Fi that match.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {
	MapWifiActivity map;

	public SearchActionListener(MapWifiActivity map) {
		this.map = map;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		map.filter.setKeyword(v.getText().toString());
		// The stored results are dropped so that earlier results are not reused with the new
		// keyword.
		map.searchResults = null;
		map.openFilter();
		// Returns true for every action id, so the key press always counts as handled.
		return true;
	}
}
