/*
 * Wires the minus button of the dine-in order screen to the shared AddClickListener.step routine,
 * passing the screen's qtyEdit and a delta of -1.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Changes the person count of ShopOrderSiteActivity by -1; an empty count becomes 1 and it never goes below 1.
 */
public class MinusClickListener implements View.OnClickListener {
	ShopOrderSiteActivity activity;

	public MinusClickListener(ShopOrderSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AddClickListener.step(activity.qtyEdit, -1);
	}
}
