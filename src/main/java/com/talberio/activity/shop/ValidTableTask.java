/*
 * Handles the table lookup on the site order screen. Success stores the parsed table and moves on
 * to loadTempOrders. Failure hides the loading bar, enables the next button and puts the server's
 * message on the table field.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.JsonUtil;

/**
 * Looks the entered table number up in the shop; a table found is then checked for open orders.
 */
public class ValidTableTask extends ApiTask {
	ShopOrderSiteActivity activity;

	public ValidTableTask(ShopOrderSiteActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess()) {
			// Stored first so that selectedTable is in place when loadTempOrders runs.
			activity.selectedTable = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopTableObj.class);
			activity.loadTempOrders();
		} else {
			activity.loadingBar.setVisibility(View.GONE);
			activity.nextButton.setEnabled(true);
			activity.tableEdit.setError(result.getResponse().getMessage());
			// Focus goes to the field that holds the error, so its message shows.
			activity.tableEdit.requestFocus();
		}
	}
}
