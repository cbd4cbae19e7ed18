/*
 * Checks a reservation in by its ticket and, on success, replaces this screen with the order's
 * detail screen.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Checks the reservation in at the shop by its ticket number, then shows the order.
 */
public class ReserveTicketTask extends ApiTask {
	ShopOrderReserveTicketActivity activity;

	public ReserveTicketTask(ShopOrderReserveTicketActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The save button returns before the outcome is handled, so a failure leaves it ready for
		// another try.
		activity.progressBar.setVisibility(View.GONE);
		activity.saveButton.setVisibility(View.VISIBLE);
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		activity.showToast("报到成功");
		// The detail screen opens for the screen's orderId, and this screen finishes so going back
		// skips the ticket form.
		activity.startActivity(new Intent(activity, ShopOrderDetailActivity.class).putExtra("id", activity.orderId));
		activity.finish();
	}
}
