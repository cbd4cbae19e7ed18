/*
 * A plain AsyncTask that calls shopApi.getOrder through Session's API client in the background.
 * When the server reports success it starts ShopOrderPayActivity with the orderId extra.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.os.AsyncTask;

import com.talberio.activity.Session;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Response;

/**
 * Checks the held order is on the server, then opens its payment.
 */
public class PayOrderTask2 extends AsyncTask<ShopOrderObj, Void, Response> {
	ShopOrderTempActivity activity;
	int orderId;

	public PayOrderTask2(ShopOrderTempActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Response doInBackground(ShopOrderObj... order) {
		// A null id is sent as 0. The id is stored on the task so that onPostExecute passes on the
		// same value.
		orderId = order[0].getId() == null ? 0 : order[0].getId();
		return Session.getApiClient().call("shopApi", "getOrder", String.valueOf(orderId));
	}

	@Override
	protected void onPostExecute(Response result) {
		// Only the success flag is checked; the returned order body is never read.
		if (result.isSuccess())
			activity.startActivity(new Intent(activity, ShopOrderPayActivity.class).putExtra("orderId", orderId));
		else
			activity.showToast(result.getMessage());
	}
}
