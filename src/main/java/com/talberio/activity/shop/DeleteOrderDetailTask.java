/*
 * API task that deletes an order row by id and then makes the order detail screen reload the
 * order.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderDetailObj;

/**
 * Deletes one row of the order, then shows the order again.
 */
public class DeleteOrderDetailTask extends ApiTask {
	ShopOrderDetailActivity activity;

	public DeleteOrderDetailTask(ShopOrderDetailActivity activity, Context context, String service, String method, int id, ShopOrderDetailObj detail) {
		super(context, service, method, id);
		// Only the activity is kept; the row is identified by id alone.
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!result.getResponse().isSuccess())
			activity.showToast(result.getResponse().getMessage());
		// Runs after a failure too, so the screen always reflects the server's current rows.
		activity.refreshOrder();
	}
}
