/*
 * Feeds the cart screen's order lines to the shared row adapter and sends plus/minus taps back to
 * the cart.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;

import java.util.List;

/**
 * The cart's rows, their counts changed with plus and minus.
 */
public class ProductListAdapter extends DetailRowsAdapter {
	ShopOrderCarActivity activity;

	public ProductListAdapter(ShopOrderCarActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<ShopOrderDetailObj> rows() {
		return activity.orderDetails;
	}

	@Override
	boolean editable() {
		return true;
	}

	@Override
	void change(ShopOrderDetailObj row, boolean up) {
		// Changes are keyed by product id. An increase also passes the product so the cart can
		// build a new line if it needs one.
		if (up)
			activity.increaseQuantity(row.getProductId(), row.getProduct());
		else
			activity.decreaseQuantity(row.getProductId());
	}
}
