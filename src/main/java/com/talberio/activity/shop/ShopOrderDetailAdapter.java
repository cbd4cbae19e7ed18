/*
 * Supplies ShopOrderDetailActivity's details list to DetailRowsAdapter, which renders the rows.
 * The list is read live, so the activity must notify after changing it.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;

import java.util.List;

/**
 * The rows of the order on the order screen.
 */
public class ShopOrderDetailAdapter extends DetailRowsAdapter {
	ShopOrderDetailActivity activity;

	public ShopOrderDetailAdapter(ShopOrderDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<ShopOrderDetailObj> rows() {
		return activity.details;
	}
}
