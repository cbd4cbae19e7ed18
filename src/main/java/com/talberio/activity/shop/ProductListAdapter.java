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
		return of(activity.orderDetails, activity.orderId);
	}

	@Override
	boolean change(ShopOrderDetailObj row, boolean up) {
		if (row != null && up)
			activity.increaseQuantity(row.getProductId(), row.getProduct());
		else if (row != null)
			activity.decreaseQuantity(row.getProductId());
		return true;
	}
}
