/*
 * Reply handler for the table check on ShopOrderUpdateActivity. It runs updateOrder when the reply
 * succeeds and no other order blocks the table now; otherwise it closes the progress dialog, makes
 * totalText tappable again and shows a toast.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

import java.util.Date;

/**
 * The table of the changed order must have no other open order (nor a reservation within two
 * hours); then the order is saved.
 */
public class TempOrdersTask2 extends ApiTask {
	ShopOrderUpdateActivity activity;

	public TempOrdersTask2(ShopOrderUpdateActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// orderId is excluded, so the order being changed never blocks its own table.
		if (result.getResponse().isSuccess() && !TableCheck.taken(TableCheck.orders(result), new Date(), activity.orderId, true)) {
			activity.updateOrder();
			return;
		}
		activity.hideProgressDialog();
		activity.totalText.setEnabled(true);
		// On success the fixed message names the conflict; on failure the server's message is
		// shown.
		activity.showToast(result.getResponse().isSuccess() ? "该台位已有其他订单，请确认台号" : result.getResponse().getMessage());
	}
}
