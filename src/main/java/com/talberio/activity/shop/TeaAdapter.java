/*
 * Adapter that shows the dine-in change screen's productList as plain text views and colors the
 * chosen tea; TeaItemClickListener changes productId and calls notifyDataSetChanged to recolor the
 * list.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.obj.ShopProductObj;
import com.talberio.util.FormatUtil;

/**
 * The teas of the dine-in change screen: name and price, the chosen one marked.
 */
public class TeaAdapter extends BaseAdapter {
	ShopOrderSiteUpdateActivity activity;
	Context context;

	public TeaAdapter(ShopOrderSiteUpdateActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.productList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is cast to TextView, which holds because every view made here is a
		// TextView.
		TextView text = view == null ? new TextView(context) : (TextView) view;
		ShopProductObj p = activity.productList.get(position);
		// Each row shows the name, then the unit price with two decimals on a second line.
		text.setText(p.getName() + "\n￥" + FormatUtil.format(p.getUnitPrice(), 2));
		text.setPadding(12, 12, 12, 12);
		// A productId above 0 means a tea was picked on this screen; until then the order's
		// existing teaId is marked. For example, a productId of 0 and a teaId of 7 highlight
		// product 7.
		int chosen = activity.productId > 0 ? activity.productId : activity.teaId;
		text.setBackgroundColor(p.getId() == chosen ? 0xFFFFD27F : 0xFFF2F2F2);
		return text;
	}
}
