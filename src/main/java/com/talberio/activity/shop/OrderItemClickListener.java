/*
 * Handles taps in ShopOrderListActivity's list. The position indexes orders directly, with no
 * header offset as in MyShopItemClickListener, and the tapped order's id and shopId are passed to
 * ShopOrderDetailActivity.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talberio.obj.ShopOrderObj;

/**
 * An order tapped in "my orders" opens its detail.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
	ShopOrderListActivity activity;

	public OrderItemClickListener(ShopOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopOrderObj o = activity.orders.get(position);
		activity.startActivity(new Intent(activity, ShopOrderDetailActivity.class).putExtra("id", o.getId()).putExtra("shopId", o.getShopId()));
	}
}
