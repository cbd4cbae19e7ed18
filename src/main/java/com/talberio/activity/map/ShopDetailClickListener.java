/*
 * Turns a tap into opening ShopDetailActivity with the shop id as the "id" extra. The id is read
 * once, when the listener is built, either from a shop directly or from the shop id that a Wi-Fi
 * carries.
 */
package com.talberio.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talberio.activity.shop.ShopDetailActivity;
import com.talberio.obj.ShopObj;
import com.talberio.obj.WifiObj;

/**
 * Opens the page of a shop, or of the shop a Wi-Fi belongs to.
 */
public class ShopDetailClickListener implements View.OnClickListener {
	Activity screen;
	Integer shopId;

	public ShopDetailClickListener(Activity screen, ShopObj shop) {
		this.screen = screen;
		shopId = shop.getId();
	}

	public ShopDetailClickListener(Activity screen, WifiObj wifi) {
		this.screen = screen;
		shopId = wifi.getShopId();
	}

	@Override
	public void onClick(View v) {
		screen.startActivity(new Intent(screen, ShopDetailActivity.class).putExtra("id", shopId));
	}
}
