/*
 * On return, the total view is enabled again first so that a failure can be retried. A session
 * order status of zero or more counts as already sent and triggers the add message to the shop; a
 * null status skips it. Then the cached cart for orderId is removed and the screen finishes.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.util.OrderCache;

/**
 * Sends the cart's rows as the order's dishes. Dishes added to an order already sent are told to
 * the shop; the cart is emptied and the order opens.
 */
public class AddOrderDetailsTask extends ApiTask {
	ShopOrderSubmitActivity activity;
	int orderId;

	public AddOrderDetailsTask(ShopOrderSubmitActivity activity, Context context, String service, String method, Object order, int orderId) {
		super(context, service, method, order);
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.totalView.setEnabled(true);
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		if (OrderSession.getCurrentOrder().getStatus() != null && OrderSession.getCurrentOrder().getStatus() >= 0)
			activity.sendAddMessage();
		OrderCache.removeOrder(activity, orderId);
		activity.finishWithRemark(false);
	}
}
