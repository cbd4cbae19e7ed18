/*
 * Backs the host list with activity.hosts, read on each call so the rows follow that list after
 * notifyDataSetChanged. Rows use the platform's two-line item, inflated with the given context
 * only when no recycled row is offered. Item ids are positions, so they do not stay fixed when the
 * list changes.
 */
package com.talberio.activity.wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.obj.HostObj;

/**
 * The host list's rows: address over hardware address.
 */
public class HostAdapter extends BaseAdapter {
	HostActivity activity;
	Context context;

	public HostAdapter(HostActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.hosts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		HostObj host = activity.hosts.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(host.getIp());
		((TextView) view.findViewById(android.R.id.text2)).setText(host.getMac());
		return view;
	}
}
