/*
 * Item click handler that copies the tapped product's id and unit price into the dine-in change
 * screen, then refreshes its adapter so TeaAdapter marks the new choice.
 */
package com.talberio.activity.shop;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tea tapped on the dine-in change screen becomes its chosen product.
 */
public class TeaItemClickListener implements AdapterView.OnItemClickListener {
	ShopOrderSiteUpdateActivity activity;

	public TeaItemClickListener(ShopOrderSiteUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.productId = activity.productList.get(position).getId();
		activity.unitPrice = activity.productList.get(position).getUnitPrice();
		activity.adapter.notifyDataSetChanged();
	}
}
