/*
 * Click handler that starts ShopOrderPayActivity for the order shown on the detail screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Checkout: opens the payment of the order.
 */
public class SubmitJsListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public SubmitJsListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// activity.order must already be loaded when the button is tapped, because its id is read
		// here and sent under the "orderId" extra.
		activity.startActivity(new Intent(activity, ShopOrderPayActivity.class).putExtra("orderId", activity.order.getId()));
	}
}
