/*
 * API task whose reply fills the ordering menu's category list and starts loading the first
 * category's products.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;

import java.util.List;

/**
 * Loads the menu's categories (shopApi.getCategories); the first one is selected and its products
 * shown.
 */
public class CategoriesTask extends ScreenTask<ShopCategoryDoubleActivity> {

	public CategoriesTask(ShopCategoryDoubleActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Hidden before the result is checked, so the spinner also goes away on failure.
		screen.pbLoading.setVisibility(android.view.View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<ShopCategoryObj> list = read(result, new TypeToken<List<ShopCategoryObj>>() {}.getType());
		// The screen's existing list is emptied and refilled rather than replaced, because
		// CategoryAdapter reads activity.lstData directly.
		screen.lstData.clear();
		screen.lstData.addAll(list);
		// With no categories, nothing is selected and no products are requested, but the adapter
		// is still notified so the old rows vanish.
		if (!list.isEmpty()) {
			screen.selectedIndex = 0;
			screen.styleId = list.get(0).getId();
			screen.refreshProducts(screen.styleId);
		}
		// Notified after selectedIndex is set, so the first row is drawn as selected.
		screen.categoryAdapter.notifyDataSetChanged();
	}
}
