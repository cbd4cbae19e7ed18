/*
 * Handles the second step of submitting on ShopOrderDetailActivity. OrderDetailRefreshTask.show
 * redraws the screen with the fresh order, and only if that succeeds does the order's status
 * choose between submitOrder and a toast.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Reloads the order before it is submitted: an order not sent yet (the state asked for aside) is
 * offered for submitting; one already sent is just shown.
 */
public class OrderDetailLoadTask extends ApiTask {
	ShopOrderDetailActivity activity;
	int status;

	public OrderDetailLoadTask(ShopOrderDetailActivity activity, Context context, String service, String method, int orderId, int status) {
		super(context, service, method, orderId);
		this.activity = activity;
		this.status = status;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The submit button is re-enabled before anything else, so it stays usable even when the
		// load fails.
		activity.btnSubmitOrder.setEnabled(true);
		if (!OrderDetailRefreshTask.show(activity, result))
			return;
		// A null status is treated the same as -1, just as show() maps a null status to -1.
		if (activity.order.getStatus() == null || activity.order.getStatus() == -1)
			activity.submitOrder();
		else
			activity.showToast("订单已提交");
	}
}
