/*
 * Click handler on the cart screen's count. Each tap flips productListView between VISIBLE and
 * GONE, and any other state, such as INVISIBLE, becomes VISIBLE.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Shows or hides the cart's rows.
 */
public class OrderCountClickListener2 implements View.OnClickListener {
	ShopOrderCarActivity activity;

	public OrderCountClickListener2(ShopOrderCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.productListView.setVisibility(activity.productListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
