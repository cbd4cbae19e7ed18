/*
 * Completes the open-orders call for ShopDetailActivity. On success it replaces orderList with the
 * parsed ShopOrderObj list; then, once per pendingRefresh cycle, it asks the activity to load its
 * current order.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the member's open orders at the shop; then the cart badge is counted and the page's
 * order state is kept fresh on every return to it.
 */
public class NewOrdersLoadTask extends ApiTask {
	ShopDetailActivity activity;

	public NewOrdersLoadTask(ShopDetailActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure orderList keeps its previous value, and the step below still runs.
		if (result.getResponse().isSuccess())
			activity.orderList = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopOrderObj>>() {}.getType());
		// pendingRefresh works as a one-shot latch: the first completion with a loaded shop sets
		// it to 1 and calls loadCurrentOrder, and later completions skip this until it is set back
		// to 0.
		if (activity.shop != null && activity.pendingRefresh == 0) {
			activity.pendingRefresh = 1;
			activity.loadCurrentOrder();
		}
	}
}
