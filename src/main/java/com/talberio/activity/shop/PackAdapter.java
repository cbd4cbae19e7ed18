/*
 * Shows ShopProductDetailActivity's packs in a ListView and reads that list on every call. Each
 * row reuses the category item layout and fills only its name field.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.ShopProductPackObj;

/**
 * The dishes of a set meal: name and count.
 */
public class PackAdapter extends BaseAdapter {
	final ShopProductDetailActivity activity;
	final LayoutInflater inflater;

	public PackAdapter(ShopProductDetailActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// No copy is kept, so changes to packs appear only after notifyDataSetChanged.
		return activity.packs.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a new row.
		View view = inflater.inflate(R.layout.item_shop_category, parent, false);
		// Name and quantity are joined into one text; for example, a pack named Soup with quantity
		// 2 shows as Soup x2.
		ShopProductPackObj pack = activity.packs.get(position);
		((TextView) view.findViewById(R.id.txt_name)).setText(pack.getName() + " x" + pack.getQuantity());
		return view;
	}
}
