/*
 * Adapter that draws the ordering menu's category column from ShopCategoryDoubleActivity's
 * lstData.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;

/**
 * The ordering menu's categories by name, the selected one marked.
 */
public class CategoryAdapter extends BaseAdapter {
	final ShopCategoryDoubleActivity activity;
	final LayoutInflater inflater;

	public CategoryAdapter(ShopCategoryDoubleActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.lstData.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.lstData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the category's own id is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored.
		View view = inflater.inflate(R.layout.item_shop_category, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(activity.lstData.get(position).getName());
		// The row at selectedIndex is white and every other row light gray. An index such as -1 or
		// beyond the end leaves no row white.
		view.setBackgroundColor(position == activity.selectedIndex ? Color.WHITE : Color.LTGRAY);
		return view;
	}
}
