/*
 * Shows each DicObj's name in an item_search row. setdevice hands the new list to CommonAdapter's
 * replayDatas, and getView reads the inflater and data list kept by CommonAdapter.
 */
package com.gallenix.util.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallenix.adapt.CommonAdapter;
import com.gallenix.shop.DicObj;
import com.talberio.R;

import java.util.List;

/**
 * The hot cities grid: one button a city, its item the city's DicObj.
 */
public class AddrGriAdapter extends CommonAdapter<DicObj> {

	public AddrGriAdapter(Context context) {
		super(context);
	}

	public void setdevice(List<DicObj> list) {
		replayDatas(list);
	}

	/**
	 * Rows from the item_search layout are reused when a convertView is passed in.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_search, parent, false);
		((TextView) convertView.findViewById(R.id.text)).setText(mDatas.get(position).getName());
		return convertView;
	}
}
