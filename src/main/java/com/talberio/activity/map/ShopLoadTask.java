package com.talberio.activity.map;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;
import com.talberio.util.JsonUtil;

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
		if (result.getError() == ErrorCode.OK) {
			map.shop = JsonUtil.fromJson((String) result.getData(), ShopObj.class);
			map.titleView.setText(map.shop.getName());
		}
	}
}
