/*
 * Click handler that holds the submit screen and forwards each tap to its submitOrder, with no
 * checks of its own.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs submitOrder() of ShopOrderSubmitActivity.
 */
public class TotalClickListener2 implements View.OnClickListener {
	ShopOrderSubmitActivity activity;

	public TotalClickListener2(ShopOrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitOrder();
	}
}
