/*
 * Returns the tapped row's position as the "index" extra with RESULT_OK and closes the search
 * screen, so the caller must map the index back onto the same list it showed.
 */
package com.talberio.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A shop picked from the shop map's list goes back to the map by its index.
 */
public class ShopItemClickListener implements AdapterView.OnItemClickListener {
	MapShopSearchActivity screen;

	public ShopItemClickListener(MapShopSearchActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		screen.setResult(MapShopSearchActivity.RESULT_OK, new Intent().putExtra("index", position));
		screen.finish();
	}
}
