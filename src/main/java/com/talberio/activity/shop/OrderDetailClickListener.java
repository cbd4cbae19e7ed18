/*
 * Opens ShopOrderDetailActivity for the order that OrderSession holds, passing its id. The order
 * is read at click time, so the screen follows whichever order the session holds at that moment.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Opens the current order's detail.
 */
public class OrderDetailClickListener implements View.OnClickListener {
	final ShopCategoryActivity activity;

	public OrderDetailClickListener(ShopCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopOrderDetailActivity.class);
		intent.putExtra("id", OrderSession.getCurrentOrder().getId());
		activity.startActivity(intent);
	}
}
