/*
 * Opens ShopHomeActivity with the order's shop id as "id" and the order's own id as "orderId".
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Enters the shop to add dishes to this order.
 */
public class AddDetailOrderListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public AddDetailOrderListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopHomeActivity.class).putExtra("id", activity.order.getShopId()).putExtra("orderId", activity.order.getId()));
	}
}
