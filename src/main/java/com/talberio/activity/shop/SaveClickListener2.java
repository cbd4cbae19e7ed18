/*
 * Starts the table check on the dine-in change screen when save is tapped.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs queryTable() of ShopOrderSiteUpdateActivity.
 */
public class SaveClickListener2 implements View.OnClickListener {
	ShopOrderSiteUpdateActivity activity;

	public SaveClickListener2(ShopOrderSiteUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.queryTable();
	}
}
