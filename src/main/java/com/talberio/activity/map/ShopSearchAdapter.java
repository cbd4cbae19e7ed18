/*
 * Binds the search screen's shops list to rows and reads that list on every call, so the screen
 * must call notifyDataSetChanged after changing it. Each row is inflated anew. The logo comes from
 * the screen's bitmap cache, keyed by the full image URL, or is downloaded and then put in that
 * cache.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.obj.ShopObj;
import com.talberio.util.DistanceUtil;
import com.talberio.util.ImageLoadTask;

/**
 * The shops of the shop map's list: logo (kept in the screen's cache), name, stars, address and
 * distance.
 */
public class ShopSearchAdapter extends BaseAdapter {
	MapShopSearchActivity screen;
	Context context;

	public ShopSearchAdapter(MapShopSearchActivity screen, Context context) {
		this.screen = screen;
		this.context = context;
	}

	@Override
	public int getCount() {
		return screen.shops.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_map_shop, parent, false);
		ShopObj shop = screen.shops.get(position);
		((TextView) view.findViewById(R.id.txt_name)).setText(shop.getName());
		((TextView) view.findViewById(R.id.txt_adr)).setText(shop.getAddress());
		((TextView) view.findViewById(R.id.txt_dis)).setText(DistanceUtil.formatDistance(shop.getDistance()));
		((ImageView) view.findViewById(R.id.img_star)).setImageResource(screen.getStarIcon(shop.getStar() == null ? 0 : shop.getStar().intValue()));
		final ImageView logo = (ImageView) view.findViewById(R.id.img_logo);
		// The URL is also the cache key, so the same logo at another size would be a separate
		// entry.
		final String url = ApiConfig.serverUrl + "?type=image&url=" + shop.getLogo() + "&width=100&height=100";
		Bitmap cached = screen.getCachedBitmap(url);
		if (cached != null) {
			logo.setImageBitmap(cached);
		} else {
			new ImageLoadTask(logo) {
				@Override
				protected void onPostExecute(Bitmap result) {
					// Only a successful download is cached, so a failed one is tried again the
					// next time the row is drawn.
					if (result != null)
						screen.cacheBitmap(url, result);
					super.onPostExecute(result);
				}
			}.execute(url);
		}
		return view;
	}
}
