/*
 * Feeds the order change screen's lines to the shared row adapter and sends plus/minus taps back
 * to that screen.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;

import java.util.List;

/**
 * The rows of the order being changed, their counts changed with plus and minus.
 */
public class ProductExpandableAdapter extends DetailRowsAdapter {
	ShopOrderUpdateActivity activity;

	public ProductExpandableAdapter(ShopOrderUpdateActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<ShopOrderDetailObj> rows() {
		// Rows are read live from the screen, so changes there show after the next refresh.
		return activity.details;
	}

	@Override
	boolean editable() {
		return true;
	}

	@Override
	void change(ShopOrderDetailObj row, boolean up) {
		// The change is keyed by the order line's own id, not by its product id.
		if (up)
			activity.increaseQuantity(row.getId());
		else
			activity.decreaseQuantity(row.getId());
	}
}
