/*
 * Click handler that holds the order change screen and forwards each tap to its submitOrder, with
 * no checks of its own.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Runs submitOrder() of ShopOrderUpdateActivity.
 */
public class TotalClickListener3 implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public TotalClickListener3(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitOrder();
	}
}
