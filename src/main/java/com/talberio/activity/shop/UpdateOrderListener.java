/*
 * Click handler that starts ShopOrderUpdateActivity with the shown order's id and shop id;
 * activity.order must be loaded before the tap.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Opens the change screen of the order's rows and fields.
 */
public class UpdateOrderListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public UpdateOrderListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopOrderUpdateActivity.class).putExtra("orderId", activity.order.getId()).putExtra("shopId", activity.order.getShopId()));
	}
}
