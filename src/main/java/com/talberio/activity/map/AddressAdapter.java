/*
 * List adapter that reads the address search screen's addresses field on every call rather than
 * keeping its own copy. The screen can therefore fill or replace that list and then call
 * notifyDataSetChanged. Rows reuse convertView when one is given and show each AddressObj's name
 * and address.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.AddressObj;

/**
 * The places of the address search: name and address.
 */
public class AddressAdapter extends BaseAdapter {
	MapAddressSearchActivity screen;
	Context context;

	public AddressAdapter(MapAddressSearchActivity screen, Context context) {
		this.screen = screen;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The field is read each time, so the count follows whatever list the screen holds now.
		return screen.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again here, which is safe because both text views are
		// overwritten for every position.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_map_address, parent, false);
		AddressObj address = screen.addresses.get(position);
		((TextView) view.findViewById(R.id.txt_name)).setText(address.getName());
		((TextView) view.findViewById(R.id.txt_adr)).setText(address.getAddress());
		return view;
	}
}
