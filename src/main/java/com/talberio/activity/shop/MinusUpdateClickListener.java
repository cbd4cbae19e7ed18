/*
 * Bound to the order-change screen instead of the dine-in one, but both call
 * AddClickListener.step, so a change to that method changes both buttons.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Changes the person count of ShopOrderSiteUpdateActivity by -1; an empty count becomes 1 and it never goes below 1.
 */
public class MinusUpdateClickListener implements View.OnClickListener {
	ShopOrderSiteUpdateActivity activity;

	public MinusUpdateClickListener(ShopOrderSiteUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AddClickListener.step(activity.qtyEdit, -1);
	}
}
