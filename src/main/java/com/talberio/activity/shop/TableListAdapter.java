/*
 * Grid adapter backed by ShopTableListActivity.tables: it shows one cell per table plus a trailing
 * add cell, which the item click listener tells apart by its position.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.ShopTableObj;

/**
 * The shop's tables: name and seats, locked ones marked, and an add cell last.
 */
public class TableListAdapter extends BaseAdapter {
	final ShopTableListActivity activity;
	final LayoutInflater inflater;

	public TableListAdapter(ShopTableListActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra slot is kept for the add cell; for example, three tables give a count of 4,
		// with the add cell at position 3.
		return activity.tables.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so its position gives null.
		return position < activity.tables.size() ? activity.tables.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so convertView is never reused.
		View view = inflater.inflate(R.layout.item_shop_table, parent, false);
		TextView name = (TextView) view.findViewById(R.id.txt_name);
		TextView info = (TextView) view.findViewById(R.id.txt_info);
		// A position equal to the list size is the add cell; it gets no info text.
		if (position == activity.tables.size()) {
			name.setText("+ 添加餐台");
			return view;
		}
		ShopTableObj table = activity.tables.get(position);
		name.setText(table.getName());
		// Only an isValid of exactly 0 appends the locked mark, while null or 1 leave it off; for
		// example, a locked table with 6 seats shows 6人 锁定.
		info.setText(table.getSetCount() + "人" + (Integer.valueOf(0).equals(table.getIsValid()) ? " 锁定" : ""));
		return view;
	}
}
