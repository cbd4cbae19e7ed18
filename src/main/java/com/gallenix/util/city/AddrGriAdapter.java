package com.gallenix.util.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenix.shop.DicObj;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot cities grid: one button a city, its item the city's DicObj.
 */
public class AddrGriAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<DicObj> list = new ArrayList<DicObj>();

	public AddrGriAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setdevice(List<DicObj> list) {
		this.list.clear();
		if (list != null)
			this.list.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_search, parent, false);
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getName());
		return convertView;
	}
}
