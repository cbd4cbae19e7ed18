/*
 * Click handler for the cart count on ShopCategoryDoubleActivity. It starts ShopOrderCarActivity
 * without extras and leaves the menu on the back stack.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * The menu's cart count opens the cart.
 */
public class OrderCountClickListener implements View.OnClickListener {
	final ShopCategoryDoubleActivity activity;

	public OrderCountClickListener(ShopCategoryDoubleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopOrderCarActivity.class));
	}
}
