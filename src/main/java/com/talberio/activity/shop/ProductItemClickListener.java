/*
 * Opens ShopProductDetailActivity for the tapped row, passing the row's product id and the shop id
 * of the order held in OrderSession.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the held order tapped opens its dish.
 */
public class ProductItemClickListener implements AdapterView.OnItemClickListener {
	ShopOrderTempActivity activity;

	public ProductItemClickListener(ShopOrderTempActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.details directly, so the list's rows must line up one-to-one
		// with details.
		activity.startActivity(new Intent(activity, ShopProductDetailActivity.class).putExtra("id", activity.details.get(position).getProductId()).putExtra("shopId", OrderSession.getOrder().getShopId()));
	}
}
