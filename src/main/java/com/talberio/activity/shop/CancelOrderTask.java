/*
 * Sends an order id and shop id to the API and, when the reply arrives, reports it and reloads the
 * order detail screen.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.util.Argument;

/**
 * Cancels an order the shop has not confirmed yet, then shows it again.
 */
public class CancelOrderTask extends ApiTask {
	ShopOrderDetailActivity activity;

	public CancelOrderTask(ShopOrderDetailActivity activity, Context context, String service, String method, int orderId, int shopId) {
		super(context, service, method);
		addArgs(new Argument("orderId", orderId), new Argument("shopId", shopId));
		this.activity = activity;
		// Set when the task is built, before execute, so cancelPending covers the whole time from
		// creation until the reply is handled.
		activity.cancelPending = true;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Cleared first, so the flag is reset on both success and failure.
		activity.cancelPending = false;
		// On success a fixed message is shown; otherwise the server's message is shown.
		activity.showToast(result.getResponse().isSuccess() ? "订单已取消" : result.getResponse().getMessage());
		// Runs whatever the outcome, so the screen shows the order's server state after a failed
		// cancel too.
		activity.refreshOrder();
	}
}
