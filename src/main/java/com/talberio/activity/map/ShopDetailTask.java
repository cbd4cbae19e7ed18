/*
 * Receives a shop from the API call made with the given id and writes it into the Wi-Fi map's info
 * window views. Nothing changes when the call does not succeed. The logo is fetched by a second
 * background load through the server's image endpoint at 700 by 700.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.text.TextUtils;

import com.talberio.config.ApiConfig;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;
import com.talberio.util.ImageLoadTask;

/**
 * Fills the info window of a shop's Wi-Fi with the shop: name, address, phone and logo.
 */
public class ShopDetailTask extends ApiTask {
	MapWifiActivity map;

	public ShopDetailTask(MapWifiActivity map, Context context, String service, String method, Integer id) {
		super(context, service, method, id);
		this.map = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (ok(result)) {
			ShopObj shop = read(result, ShopObj.class);
			map.shopNameText.setText(shop.getName());
			map.addressText.setText(shop.getAddress());
			// An empty or null phone shows a fixed placeholder text, so the call line is never
			// blank.
			map.callText.setText(TextUtils.isEmpty(shop.getTel()) ? "暂无电话" : shop.getTel());
			new ImageLoadTask(map.logoImage).execute(ApiConfig.serverUrl + "?type=image&url=" + shop.getLogo() + "&width=700&height=700");
		}
	}
}
