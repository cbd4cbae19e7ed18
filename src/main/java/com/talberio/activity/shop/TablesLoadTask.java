/*
 * Loads tables for the table picker and keeps only those that fit the party and are free at the
 * dinner time before showing them. When no table is kept, or the call fails, the empty view is
 * shown instead.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopTableObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the shop's open, reservable tables with their orders (shopApi.getTablesByIsValid) and
 * keeps those seating the party that are free at the dinner time.
 */
public class TablesLoadTask extends ScreenTask<ShopTableActivity> {
	final int personCount;
	final String dinnerTime;

	public TablesLoadTask(ShopTableActivity activity, Context context, String service, String method, int personCount, String dinnerTime) {
		// No request argument is sent with the call.
		super(activity, context, service, method, null);
		this.personCount = personCount;
		this.dinnerTime = dinnerTime;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A failed reply gives null, so the list is only cleared and the empty view shows.
		List<ShopTableObj> list = ok(result) ? ScreenTask.<List<ShopTableObj>>read(result, new TypeToken<List<ShopTableObj>>() {}.getType()) : null;
		screen.tables.clear();
		// For example, with a personCount of 4, tables of 4 or 6 seats stay and 2-seat tables
		// drop; a null dinnerTime skips the time test, and a table with no orders is tested with
		// an empty list.
		if (list != null)
			for (ShopTableObj t : list)
				if ((t.getSetCount() == null || t.getSetCount() >= personCount)
						&& (dinnerTime == null || screen.isTimeAvailable(t.getTableOrders() == null ? new ArrayList<ShopOrderObj>() : t.getTableOrders(), dinnerTime)))
					screen.tables.add(t);
		screen.tableAdapter.notifyDataSetChanged();
		screen.emptyView.setVisibility(screen.tables.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
