/*
 * When the API call for the given shop id succeeds, stores the shop in the location map's shop
 * field and shows its name in the title. On failure both stay as they were.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;

/**
 * Loads the shop the location map shows and puts its name in the title.
 */
public class ShopLoadTask extends ApiTask {
	MapLocationActivity map;

	public ShopLoadTask(MapLocationActivity map, Context context, String service, String method, int id) {
		super(context, service, method, id);
		this.map = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (ok(result)) {
			map.shop = read(result, ShopObj.class);
			map.titleView.setText(map.shop.getName());
		}
	}
}
