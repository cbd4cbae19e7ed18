/*
 * Each click calls ShopDetailActivity.openNavigation, the same action GoAddressClickListener
 * takes.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The way to the shop.
 */
public class GoClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public GoClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openNavigation();
	}
}
