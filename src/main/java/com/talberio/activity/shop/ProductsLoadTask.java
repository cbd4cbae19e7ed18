/*
 * Stores the shop's products in the order session for the menu, without touching any view.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the shop's dishes into the order session for its menu.
 */
public class ProductsLoadTask extends ApiTask {
	public ProductsLoadTask(ShopDetailActivity activity, Context context, String service, String method) {
		super(context, service, method);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure the session keeps whatever products it had.
		if (result.getResponse().isSuccess())
			OrderSession.setProducts(JsonUtil.<List<ShopProductObj>>fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopProductObj>>() {}.getType()));
	}
}
