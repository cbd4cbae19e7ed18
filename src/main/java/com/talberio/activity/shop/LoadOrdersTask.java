/*
 * Runs the call on a background thread and puts the filters into a JSON object. On the main thread
 * it replaces the activity's orders list in place and redraws it.
 */
package com.talberio.activity.shop;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talberio.activity.Session;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the member's (the id given) orders of the list's order type, state filter, shop and
 * search text, and shows them.
 */
public class LoadOrdersTask extends AsyncTask<Integer, Void, Response> {
	ShopOrderListActivity activity;

	public LoadOrdersTask(ShopOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Response doInBackground(Integer... memberId) {
		// LinkedHashMap keeps the keys in insertion order in the JSON sent.
		Map<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("memberId", memberId[0]);
		args.put("orderType", activity.orderType);
		args.put("status", activity.statusFilter);
		args.put("shopId", activity.shopId);
		args.put("k", activity.keyword);
		return Session.getApiClient().call("shopApi", "getOrdersByMemberId", JsonUtil.toJson(args));
	}

	@Override
	protected void onPostExecute(Response result) {
		activity.hideProgress();
		// The list is cleared before the success check, so a failure leaves it empty, with both
		// the toast and the no-data text showing.
		activity.orders.clear();
		if (result.isSuccess())
			activity.orders.addAll(JsonUtil.<List<ShopOrderObj>>fromJson(result.getResultJson(), new TypeToken<List<ShopOrderObj>>() {}.getType()));
		else
			activity.showToast(result.getMessage());
		activity.adapter.notifyDataSetChanged();
		activity.txtNoData.setVisibility(activity.orders.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
