/*
 * Lists the held order's lines as plain text rows, one per entry in the activity's details list.
 * The list is read on every call, so the adapter keeps no copy of it.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.util.FormatUtil;

/**
 * The rows of the held order: dish, count and price.
 */
public class DetailAdapter extends BaseAdapter {
	ShopOrderTempActivity activity;
	Context context;

	public DetailAdapter(ShopOrderTempActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.details.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled view when one is given. Every row this adapter makes is a TextView,
		// so the cast holds.
		TextView text = view == null ? new TextView(context) : (TextView) view;
		ShopOrderDetailObj d = activity.details.get(position);
		// The price shown is the product's unit price, not multiplied by the count. getProduct()
		// is dereferenced here, so a line needs a product even though name() tolerates null.
		text.setText(DetailRowsAdapter.name(d) + " x" + d.getQuanity() + "  ￥" + FormatUtil.format(d.getProduct().getUnitPrice(), 2));
		text.setPadding(16, 16, 16, 16);
		return text;
	}
}
