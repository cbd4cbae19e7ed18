/*
 * Replaces the dine-in change screen's product list with the server's and refreshes its grid
 * adapter.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the shop's teas (products of type 1) into the grid of the dine-in change screen.
 */
public class ProductListUpdateTask extends ApiTask {
	ShopOrderSiteUpdateActivity activity;

	public ProductListUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The save button and loading bar are restored whatever the outcome.
		activity.saveButton.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
		// On failure the list and grid are left as they were, and no message is shown.
		if (result.getResponse().isSuccess()) {
			activity.productList = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopProductObj>>() {}.getType());
			// The adapter reads productList from the screen, so assigning the list before
			// notifying is enough to redraw.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
