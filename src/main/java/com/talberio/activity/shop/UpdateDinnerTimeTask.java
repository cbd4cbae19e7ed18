/*
 * Task that sends the order id as its only argument; its reply is not inspected, so refreshOrder
 * runs after success and failure alike and no error is shown.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Sets the order's dinner time to now, then shows the order again.
 */
public class UpdateDinnerTimeTask extends ApiTask {
	ShopOrderDetailActivity activity;

	public UpdateDinnerTimeTask(ShopOrderDetailActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.refreshOrder();
	}
}
