/*
 * Dialog button handler that builds an order carrying only an id and status 0, sends it through
 * shopApi.updateOrder in the background, and reloads the detail screen when the reply arrives.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;

/**
 * Confirmed: sends the order (state 0, to be confirmed by the shop) and shows it again.
 */
public class SubmitOrderAction implements DialogInterface.OnClickListener {
	ShopOrderDetailActivity activity;
	Integer orderId;

	public SubmitOrderAction(ShopOrderDetailActivity activity, Integer orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only id and status are filled in; every other field keeps the value a new ShopOrderObj
		// starts with.
		ShopOrderObj o = new ShopOrderObj();
		o.setId(orderId);
		o.setStatus(0);
		new ApiTask(activity, "shopApi", "updateOrder", o) {
			@Override
			protected void onPostExecute(ModelApi result) {
				// A failed reply adds only a toast with the server's message; refreshOrder runs
				// after success and failure alike.
				if (!result.getResponse().isSuccess())
					activity.showToast(result.getResponse().getMessage());
				activity.refreshOrder();
			}
		}.execute();
	}
}
