/*
 * Holds no logic of its own; it forwards the click to ShopOrderSiteActivity.queryTable.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs queryTable() of ShopOrderSiteActivity.
 */
public class NextClickListener implements View.OnClickListener {
	ShopOrderSiteActivity activity;

	public NextClickListener(ShopOrderSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.queryTable();
	}
}
