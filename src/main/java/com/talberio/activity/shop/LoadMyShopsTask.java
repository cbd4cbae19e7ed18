/*
 * Refills the shops list on MyShopListActivity in place and redraws it. The empty text shows when
 * no shops come back.
 */
package com.talberio.activity.shop;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;
import com.talberio.util.Argument;

import java.util.List;

/**
 * Loads the shops owned by the member (shopApi.getMyShops {memberId}) into the list.
 */
public class LoadMyShopsTask extends ScreenTask<MyShopListActivity> {

	public LoadMyShopsTask(MyShopListActivity activity) {
		super(activity, activity, "shopApi", "getMyShops", null);
		// The memberId is read from the activity when the task is built.
		setArguments(new Argument("memberId", activity.memberId));
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Pull-to-refresh ends before the check, whether the call succeeded or failed.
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
