/*
 * Replaces the contents of the activity's categories list in place, keeping the list object the
 * grid adapter reads. It then redraws and shows the empty text when nothing came back.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;

import java.util.List;

/**
 * Loads the shop's categories of the given types into the grid.
 */
public class LoadCategoriesTask extends ScreenTask<ShopCategoryActivity> {

	public LoadCategoriesTask(ShopCategoryActivity activity, Context context, String service, String method) {
		// The service and method come from the caller, and the argument is null.
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The loading bar is hidden before the check, so it clears on failure too. fail() then
		// handles the result.
		screen.loadingBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<ShopCategoryObj> list = read(result, new TypeToken<List<ShopCategoryObj>>() {}.getType());
		screen.categories.clear();
		screen.categories.addAll(list);
		screen.adapter.notifyDataSetChanged();
		screen.emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
