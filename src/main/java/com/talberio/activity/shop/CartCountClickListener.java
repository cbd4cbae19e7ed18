/*
 * Click handler on the product page's cart count that starts the cart screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * The cart count opens the cart.
 */
public class CartCountClickListener implements View.OnClickListener {
	final ShopProductDetailActivity activity;

	public CartCountClickListener(ShopProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only starts ShopOrderCarActivity and passes no extras; the cart screen finds its
		// contents itself.
		activity.startActivity(new Intent(activity, ShopOrderCarActivity.class));
	}
}
