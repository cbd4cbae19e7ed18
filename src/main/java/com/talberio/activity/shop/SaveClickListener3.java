/*
 * Saves the takeaway change screen's order when save is tapped.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs saveOrder() of ShopOrderTakeawayUpdateActivity.
 */
public class SaveClickListener3 implements View.OnClickListener {
	ShopOrderTakeawayUpdateActivity activity;

	public SaveClickListener3(ShopOrderTakeawayUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveOrder();
	}
}
