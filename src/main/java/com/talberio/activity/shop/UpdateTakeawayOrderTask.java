/*
 * Finishes the takeaway order's save. In both outcomes, progress is hidden and the next button is
 * enabled again. On success the receiver, phone and address are stored through saveAddress before
 * goBackToSubmit runs; on failure the server's message is shown.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Saves the takeaway order's receiver, address and time; then keeps the address and goes on to
 * the order review.
 */
public class UpdateTakeawayOrderTask extends ApiTask {
	ShopOrderTakeawayActivity activity;

	public UpdateTakeawayOrderTask(ShopOrderTakeawayActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.progressBar.setVisibility(View.GONE);
		activity.nextButton.setEnabled(true);
		if (result.getResponse().isSuccess()) {
			// Reached only after a successful reply, so a refused save never stores an address.
			activity.saveAddress(activity.order.getReceiver(), activity.order.getTel(), activity.order.getAddress());
			activity.goBackToSubmit();
		} else {
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
