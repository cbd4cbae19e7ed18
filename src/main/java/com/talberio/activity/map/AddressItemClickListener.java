/*
 * Item listener for the address search list. The tapped place's name, lat and lng are returned as
 * the result intent, and the search screen closes.
 */
package com.talberio.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talberio.obj.AddressObj;

/**
 * A place picked from the address search goes back with its name and point.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	MapAddressSearchActivity screen;

	public AddressItemClickListener(MapAddressSearchActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match the adapter's because both index screen.addresses.
		AddressObj address = screen.addresses.get(position);
		// RESULT_OK lets the caller tell a pick from a back press, which leaves the result
		// cancelled.
		screen.setResult(MapAddressSearchActivity.RESULT_OK, new Intent().putExtra("name", address.getName())
				.putExtra("lat", address.getLat()).putExtra("lng", address.getLng()));
		screen.finish();
	}
}
