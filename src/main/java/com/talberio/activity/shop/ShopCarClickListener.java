/*
 * Cart button on the shop page: it reads the activity's carQuantity and either opens the order
 * cart or shows an empty-cart message.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Opens the cart when it holds dishes.
 */
public class ShopCarClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public ShopCarClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A count of zero or less never opens the cart screen.
		if (activity.carQuantity > 0)
			activity.startActivity(new Intent(activity, ShopOrderCarActivity.class));
		else
			activity.showMessage("购物车是空的");
	}
}
