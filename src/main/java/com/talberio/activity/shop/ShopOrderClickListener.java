/*
 * Orders button on the shop page: it opens the order list filtered by shopId, the value that
 * ShopLoadTask sets from the loaded shop.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The member's orders at this shop.
 */
public class ShopOrderClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public ShopOrderClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopOrderListActivity.class).putExtra("shopId", activity.shopId));
	}
}
