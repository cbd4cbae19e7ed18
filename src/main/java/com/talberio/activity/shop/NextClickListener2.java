/*
 * Next button of the takeaway order screen. It forwards the click, with no checks of its own, to
 * ShopOrderTakeawayActivity.saveOrder.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs saveOrder() of ShopOrderTakeawayActivity.
 */
public class NextClickListener2 implements View.OnClickListener {
	ShopOrderTakeawayActivity activity;

	public NextClickListener2(ShopOrderTakeawayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveOrder();
	}
}
