/*
 * Builds the rows of the member's shop list: name, type, address, star image and a logo taken from
 * the screen's cache or downloaded.
 */
package com.talberio.activity.shop;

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
import com.talberio.util.ImageLoadTask;

/**
 * The member's shops: logo, name, stars, type and address.
 */
public class ShareShopAdapter extends BaseAdapter {
	final MyShareShopListActivity activity;
	final LayoutInflater inflater;

	public ShareShopAdapter(MyShareShopListActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Rows are read live from the screen's shops list.
		return activity.shops.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopObj shop = activity.shops.get(position);
		View view = inflater.inflate(R.layout.item_my_shop, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(shop.getName());
		((TextView) view.findViewById(R.id.txt_type)).setText(shop.getTypeName());
		((TextView) view.findViewById(R.id.txt_address)).setText(shop.getAddress());
		((ImageView) view.findViewById(R.id.img_star)).setImageResource(activity.getStarDrawable(shop.getStar() == null ? 0 : shop.getStar().intValue()));
		final ImageView logo = (ImageView) view.findViewById(R.id.img_logo);
		// A shop without a logo keeps the layout's default image.
		if (shop.getLogo() != null) {
			final String url = ApiConfig.serverUrl + "?type=image&url=" + shop.getLogo();
			// A cache hit is shown directly; a miss starts a download, keyed by the same URL.
			if (activity.getCachedBitmap(url) != null)
				logo.setImageBitmap(activity.getCachedBitmap(url));
			else
				new ImageLoadTask(logo) {
					@Override
					protected void onPostExecute(Bitmap result) {
						// Only a downloaded bitmap is cached, and the base handling receives the
						// result either way.
						if (result != null)
							activity.cacheBitmap(url, result);
						super.onPostExecute(result);
					}
				}.execute(url);
		}
		return view;
	}
}
