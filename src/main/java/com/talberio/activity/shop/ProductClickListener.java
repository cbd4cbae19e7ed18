/*
 * Opens the product of the tapped order line on the order change screen.
 */
package com.talberio.activity.shop;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row tapped on the order change screen opens its dish.
 */
public class ProductClickListener implements AdapterView.OnItemClickListener {
	ShopOrderUpdateActivity activity;

	public ProductClickListener(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes details directly, so the list rows must stay in the same order as
		// activity.details.
		activity.openProductDetail(activity.details.get(position).getProductId());
	}
}
