/*
 * Lists ShopProductDetailActivity's materials list, read on every call, so the list must be filled
 * before notifyDataSetChanged.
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
 * The materials a product is made of, by name.
 */
public class MaterialAdapter extends BaseAdapter {
	final ShopProductDetailActivity activity;
	final LayoutInflater inflater;

	public MaterialAdapter(ShopProductDetailActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.materials.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.materials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. It reuses the category item layout for its txt_name
		// field.
		View view = inflater.inflate(R.layout.item_shop_category, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(activity.materials.get(position).getName());
		return view;
	}
}
