/*
 * Grid adapter over ShopCategoryActivity.categories, read live from the activity on every call, so
 * the activity only has to notify after it changes the list or manageMode.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;

/**
 * The shop's categories as a grid of names; in manage mode an add cell comes last.
 */
public class ShopCategoryAdapter extends BaseAdapter {
	final ShopCategoryActivity activity;
	final LayoutInflater inflater;

	public ShopCategoryAdapter(ShopCategoryActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// manageMode 1 adds one cell after the categories: 3 categories give 4 cells, with the add
		// cell at position 3.
		return activity.categories.size() + (activity.manageMode == 1 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no category behind it and yields null.
		return position < activity.categories.size() ? activity.categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_shop_category, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(position < activity.categories.size() ? activity.categories.get(position).getName() : "+ 添加分类");
		return view;
	}
}
