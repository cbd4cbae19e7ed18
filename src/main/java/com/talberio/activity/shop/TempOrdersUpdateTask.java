/*
 * Reply handler for the table check on the dine-in change screen. It runs saveOrder when the reply
 * succeeds and no other order blocks the table now; otherwise it hides the loading bar, shows the
 * save button again and shows a toast.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

import java.util.Date;

/**
 * The new table must have no other open order (nor a reservation within two hours); then the
 * order is saved.
 */
public class TempOrdersUpdateTask extends ApiTask {
	ShopOrderSiteUpdateActivity activity;

	public TempOrdersUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The order's own orderId is excluded, and with dineIn set any other open non-reservation
		// order counts as a conflict.
		if (result.getResponse().isSuccess() && !TableCheck.taken(TableCheck.orders(result), new Date(), activity.orderId, true)) {
			activity.saveOrder();
			return;
		}
		activity.loadingBar.setVisibility(View.GONE);
		// The save button comes back so the user can pick another table and try again.
		activity.saveButton.setVisibility(View.VISIBLE);
		activity.showToast(result.getResponse().isSuccess() ? "该台位已有其他订单，请确认台号" : result.getResponse().getMessage());
	}
}
