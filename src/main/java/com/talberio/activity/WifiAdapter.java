/*
 * List adapter for the home screen's Wi-Fi, with a leading title row that shows how many networks
 * there are. getView shifts positions down by one to skip that row and inflates a new row on every
 * call without using convertView. Each share button is tagged with its WifiObj, so the home's
 * single itemClickListener can tell which network was tapped.
 */
package com.talberio.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.WifiObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's Wi-Fi list: a title row, then one row a Wi-Fi with its signal, name, shop or
 * security, and a share button. getItem counts the Wi-Fi only, without the title row.
 */
public class WifiAdapter extends BaseAdapter {
	Context context;
	FoodIndexActivity home;
	/**
	 * Starts empty, so before setData the list shows only the title row.
	 */
	List<WifiObj> wifis = new ArrayList<WifiObj>();

	public WifiAdapter(Context context, FoodIndexActivity home) {
		this.context = context;
		this.home = home;
	}

	public void setData(List<WifiObj> data) {
		// The data is copied, so later changes to the caller's list are not shown until setData
		// runs again.
		wifis = new ArrayList<WifiObj>(data);
		notifyDataSetChanged();
	}

	/** Signal bars for a level of 0 to 100. */
	public int getSignalIcon(WifiObj wifi) {
		// A null level counts as 0 and gets the weakest icon.
		int level = wifi.getLevel() == null ? 0 : wifi.getLevel();
		// Levels up to 30 give one bar, 31 to 50 two, 51 to 80 three and above 80 four; a level of
		// 65, for example, gives wifisig3.
		return level <= 30 ? R.drawable.wifisig1 : level <= 50 ? R.drawable.wifisig2 : level <= 80 ? R.drawable.wifisig3 : R.drawable.wifisig4;
	}

	@Override
	public int getCount() {
		// One more than the number of Wi-Fi for the title row, so an empty list still has one row.
		return wifis.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < wifis.size() ? wifis.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is always the title, which is formatted with the current Wi-Fi count.
		if (position == 0) {
			TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.item_wifi_title, parent, false);
			title.setText(context.getString(R.string.fmt_nearby_wifi, wifis.size()));
			return title;
		}
		// Wi-Fi rows start at position 1, so position 3 shows the list's index 2.
		WifiObj wifi = wifis.get(position - 1);
		View row = LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false);
		((ImageView) row.findViewById(R.id.img_sig)).setImageResource(getSignalIcon(wifi));
		((TextView) row.findViewById(R.id.txt_ssid)).setText(wifi.getSsid());
		((TextView) row.findViewById(R.id.txt_shop)).setText(wifi.getShopId() != null && wifi.getShopId() > 0 ? wifi.getShopName() : wifi.getSecureText());
		View share = row.findViewById(R.id.txt_share);
		// The tag carries the WifiObj to the shared click listener, which reads it from the tapped
		// view.
		share.setTag(wifi);
		share.setOnClickListener(home.itemClickListener);
		return row;
	}
}
