/*
 * Checks the chosen table's existing orders before a reservation is changed, and saves the change
 * only when the table is free.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

import java.util.Date;

/**
 * Checks the chosen table before a reservation is changed (its own order aside), then saves it.
 */
public class QueryTempOrdersForUpdateTask extends ApiTask {
	ShopOrderReserveUpdateActivity activity;
	Date time;

	public QueryTempOrdersForUpdateTask(ShopOrderReserveUpdateActivity activity, Context context, String service, String method, Date time) {
		super(context, service, method);
		this.activity = activity;
		this.time = time;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The save button returns whatever the outcome, so the user can try again.
		activity.progressBar.setVisibility(View.GONE);
		activity.saveButton.setVisibility(View.VISIBLE);
		// The screen's own orderId is passed so its current booking is not counted against itself.
		// A server error shows the server's message, a clash shows the table-taken message, and
		// otherwise the update is submitted.
		if (!result.getResponse().isSuccess())
			activity.showToast(result.getResponse().getMessage());
		else if (TableCheck.taken(TableCheck.orders(result), time, activity.orderId, false))
			activity.showToast("该台位在这个时间已被预订，请选择其他时间或台位");
		else
			activity.submitUpdate();
	}
}
