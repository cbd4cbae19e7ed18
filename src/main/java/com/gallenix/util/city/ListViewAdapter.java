/*
 * Lists the cities that CityDbManager.getcity returns, one row_view row each, showing the city's
 * name.
 */
package com.gallenix.util.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenix.obj.CityObj;
import com.talberio.R;

import java.util.List;

/**
 * The list of all cities, read from the city database in pinyin order; its items are CityObj.
 */
public class ListViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<CityObj> list;

	public ListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The list is read once here, so later changes to the city data appear only in a new
		// adapter.
		list = CityDbManager.getcity(context);
	}

	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row's id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when a convertView is passed in, and only the title text is reset.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_view, parent, false);
		((TextView) convertView.findViewById(R.id.row_title)).setText(list.get(position).getName());
		return convertView;
	}
}
