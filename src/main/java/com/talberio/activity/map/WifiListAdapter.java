/*
 * Binds the search screen's results list to rows, reading it on each call, and reuses a recycled
 * row when one is given. Because rows are reused, every text field is set on each call, blank
 * distances included, so no old value stays on screen.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.WifiObj;
import com.talberio.util.DistanceUtil;

/**
 * The Wi-Fi of the search result list: name, shop or address, and distance.
 */
public class WifiListAdapter extends BaseAdapter {
	MapWifiSearchActivity screen;
	Context context;

	public WifiListAdapter(MapWifiSearchActivity screen, Context context) {
		this.screen = screen;
		this.context = context;
	}

	@Override
	public int getCount() {
		return screen.results.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_map_wifi, parent, false);
		WifiObj wifi = screen.results.get(position);
		((TextView) view.findViewById(R.id.txt_ssid)).setText(wifi.getSsid());
		((TextView) view.findViewById(R.id.txt_adr)).setText(wifi.getShopName() != null ? wifi.getShopName() : wifi.getAddress());
		((TextView) view.findViewById(R.id.txt_dis)).setText(wifi.getDistance() == null ? "" : DistanceUtil.formatDistance(wifi.getDistance()));
		return view;
	}
}
