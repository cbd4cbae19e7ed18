/*
 * Background call whose reply replaces the contents of the table list screen's tables and
 * refreshes its adapter; a failed reply goes to fail() and leaves the list untouched.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;

import java.util.List;

/**
 * Loads all tables of the shop (shopApi.getTables) into the grid.
 */
public class TableListLoadTask extends ScreenTask<ShopTableListActivity> {

	public TableListLoadTask(ShopTableListActivity activity, Context context, String service, String method, int shopId) {
		super(activity, context, service, method, shopId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<ShopTableObj> list = read(result, new TypeToken<List<ShopTableObj>>() {}.getType());
		// Clearing and refilling keeps the same list object that TableListAdapter reads on every
		// call.
		screen.tables.clear();
		screen.tables.addAll(list);
		screen.tableAdapter.notifyDataSetChanged();
	}
}
