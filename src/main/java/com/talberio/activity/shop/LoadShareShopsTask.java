/*
 * Refills the shops list on MyShareShopListActivity in place, redraws it, and shows the empty text
 * when no shops come back.
 */
package com.talberio.activity.shop;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;
import com.talberio.util.Argument;

import java.util.List;

/**
 * Loads the shops shared by the member (shopApi.getShareShops {memberId}) into the list.
 */
public class LoadShareShopsTask extends ScreenTask<MyShareShopListActivity> {

	public LoadShareShopsTask(MyShareShopListActivity activity) {
		super(activity, activity, "shopApi", "getShareShops", null);
		// memberId is read from the activity when the task is built.
		setArguments(new Argument("memberId", activity.memberId));
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Pull-to-refresh ends before the check, on success or failure.
		screen.listView.onRefreshComplete();
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<ShopObj> shops = read(result, new TypeToken<List<ShopObj>>() {}.getType());
		screen.shops.clear();
		screen.shops.addAll(shops);
		screen.adapter.notifyDataSetChanged();
		screen.emptyText.setVisibility(shops.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
	}
}
