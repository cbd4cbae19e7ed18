/*
 * Any tap simply calls the detail screen's openMap, which decides how the shop's location is
 * shown.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The shop on the map.
 */
public class AddressClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public AddressClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMap();
	}
}
