/*
 * List adapter over the edit form's selectedWifis. Each row's delete button removes its own entry,
 * then redraws the list and resizes it through updateWifiListHeight.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.DicObj;

/**
 * The shop's free Wi-Fi names, each with a remove button.
 */
public class ShopUpdateWifiAdapter extends BaseAdapter {
	final ShopUpdateActivity activity;
	final LayoutInflater inflater;

	public ShopUpdateWifiAdapter(ShopUpdateActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.selectedWifis.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedWifis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is captured as final, so the delete removes this object rather than the
		// position the row was built for; earlier removals therefore cannot shift it onto another
		// entry.
		final DicObj wifi = activity.selectedWifis.get(position);
		View view = inflater.inflate(R.layout.item_shop_wifi, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(wifi.getName());
		view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.selectedWifis.remove(wifi);
				notifyDataSetChanged();
				// The height is recomputed after every removal, so the list shrinks along with it.
				activity.updateWifiListHeight();
			}
		});
		return view;
	}
}
