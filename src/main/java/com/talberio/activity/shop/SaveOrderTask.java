/*
 * Sets the held order's status to 0 on the server and, on success, updates the session copy and
 * closes the screen.
 */
package com.talberio.activity.shop;

import android.os.AsyncTask;

import com.talberio.activity.Session;
import com.talberio.util.Response;

/**
 * Sends the held order (the id given) to the shop: it becomes an order to be confirmed.
 */
public class SaveOrderTask extends AsyncTask<Integer, Void, Response> {
	ShopOrderTempActivity activity;

	public SaveOrderTask(ShopOrderTempActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Response doInBackground(Integer... orderId) {
		// The request body is built as text holding only the id and status 0.
		return Session.getApiClient().call("shopApi", "updateOrder", "{\"id\":" + orderId[0] + ",\"status\":0}");
	}

	@Override
	protected void onPostExecute(Response result) {
		// The save button is re-enabled whatever the outcome.
		activity.saveButton.setEnabled(true);
		if (result.isSuccess()) {
			// The session's order is given the same status, so it matches the server without a
			// reload.
			OrderSession.getOrder().setStatus(0);
			activity.showToast("订单已提交");
			activity.finish();
		} else {
			activity.showToast(result.getMessage());
		}
	}
}
