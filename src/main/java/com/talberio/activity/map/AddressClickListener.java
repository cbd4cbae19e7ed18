/*
 * Click listener that takes the coordinates of a shop or a Wi-Fi when it is built and opens the
 * navigator screen with them as the lat and lng extras.
 */
package com.talberio.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talberio.obj.ShopObj;
import com.talberio.obj.WifiObj;

/**
 * Opens the route from the user's place to a shop or a Wi-Fi.
 */
public class AddressClickListener implements View.OnClickListener {
	Activity screen;
	/**
	 * Copied into primitive fields at construction, so later changes to the shop or Wi-Fi do not
	 * change the route.
	 */
	double lat, lng;

	public AddressClickListener(Activity screen, ShopObj shop) {
		this.screen = screen;
		lat = shop.getLat();
		lng = shop.getLng();
	}

	public AddressClickListener(Activity screen, WifiObj wifi) {
		this.screen = screen;
		lat = wifi.getLat();
		lng = wifi.getLng();
	}

	@Override
	public void onClick(View v) {
		screen.startActivity(new Intent(screen, MapNavigatorActivity.class).putExtra("lat", lat).putExtra("lng", lng));
	}
}
