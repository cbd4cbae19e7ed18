/*
 * Feeds the lines of the order under review, read from the order cache, to the shared row adapter
 * and sends plus/minus taps back to the submit screen.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.util.OrderCache;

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
		// Each call reads the cache again for the screen's orderId, so rows always reflect what is
		// stored.
		return OrderCache.getOrderDetails(context, activity.orderId);
	}

	@Override
	boolean editable() {
		return true;
	}

	@Override
	void change(ShopOrderDetailObj row, boolean up) {
		if (up)
			activity.increaseProduct(row.getProductId(), row.getProduct());
		else
			activity.decreaseProduct(row.getProductId());
	}
}
