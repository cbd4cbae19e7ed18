/*
 * Reply handler after saving a changed order. It closes the progress dialog and re-enables
 * totalText, shows the server's message on failure, and on success opens the order's detail screen
 * and finishes this one.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.content.Intent;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Saves the changed order with its rows, then shows the order.
 */
public class UpdateOrderDetailTask extends ApiTask {
	ShopOrderUpdateActivity activity;

	public UpdateOrderDetailTask(ShopOrderUpdateActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.hideProgressDialog();
		activity.totalText.setEnabled(true);
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		activity.showToast("修改成功");
		// A new detail screen is started with the order id under "id" instead of returning a
		// result to the caller.
		activity.startActivity(new Intent(activity, ShopOrderDetailActivity.class).putExtra("id", activity.orderId));
		activity.finish();
	}
}
