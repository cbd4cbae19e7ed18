/*
 * Click handler on the product list that opens the cart screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Opens the cart.
 */
public class CartClickListener implements View.OnClickListener {
	final ShopProductListActivity activity;

	public CartClickListener(ShopProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only starts ShopOrderCarActivity and passes no extras; the cart screen finds its
		// contents itself.
		activity.startActivity(new Intent(activity, ShopOrderCarActivity.class));
	}
}
