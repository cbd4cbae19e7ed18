/*
 * Reply handler for checking a table's open orders on the dine-in screen. It runs submitOrder when
 * the reply succeeds and TableCheck finds no blocking order right now; otherwise it hides the
 * loading bar, re-enables the next button and shows a toast.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

import java.util.Date;

/**
 * A table with another open order (or a reservation within two hours) cannot be taken; otherwise
 * the order is saved with its table and person count.
 */
public class TempOrdersTask extends ApiTask {
	ShopOrderSiteActivity activity;

	public TempOrdersTask(ShopOrderSiteActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The current order's own id is excluded, and dineIn is true, so any other open
		// non-reservation order blocks the table.
		if (result.getResponse().isSuccess() && !TableCheck.taken(TableCheck.orders(result), new Date(), activity.order.getId(), true)) {
			activity.submitOrder();
			return;
		}
		activity.loadingBar.setVisibility(View.GONE);
		activity.nextButton.setEnabled(true);
		// A successful reply that still reaches this line means the table is taken, so the fixed
		// message is shown instead of the server's.
		activity.showToast(result.getResponse().isSuccess() ? "该台位已有其他订单，请确认台号" : result.getResponse().getMessage());
	}
}
