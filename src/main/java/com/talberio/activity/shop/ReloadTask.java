/*
 * Deletes a shop record through shopApi and, on success, reloads the screen that asked for it.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ModelApi;

/**
 * Removes something of the shop (a category or a product) and reloads the screen's list.
 */
class ReloadTask extends ScreenTask<Object> {

	ReloadTask(Object screen, Context context, String method, int id) {
		// The service is always shopApi, and the record's id is the call's argument.
		super(screen, context, "shopApi", method, id);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		// Any screen that is not ShopCategoryActivity is cast to ShopProductListActivity, so only
		// those two screens may start this task.
		if (screen instanceof ShopCategoryActivity)
			((ShopCategoryActivity) screen).loadData();
		else
			((ShopProductListActivity) screen).loadData();
	}
}
