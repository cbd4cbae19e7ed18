package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;

import java.util.List;

/**
 * The rows of the order under review, their counts changed with plus and minus.
 */
public class ProductListAdapter2 extends DetailRowsAdapter {
	ShopOrderSubmitActivity activity;

	public ProductListAdapter2(ShopOrderSubmitActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<ShopOrderDetailObj> rows() {
		return of(OrderSession.getOrderDetails(), activity.orderId);
	}

	@Override
	boolean change(ShopOrderDetailObj row, boolean up) {
		if (row != null && up)
			activity.increaseProduct(row.getProductId(), row.getProduct());
		else if (row != null)
			activity.decreaseProduct(row.getProductId());
		return true;
	}
}
