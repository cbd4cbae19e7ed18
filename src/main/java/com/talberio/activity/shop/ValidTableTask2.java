/*
 * Continues an order update after the table lookup. A failed lookup hides the progress dialog,
 * enables totalText again and marks the table field. A found table is stored, and orderMode then
 * picks between checking open orders at it (mode 1) and saving the order directly.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.JsonUtil;

/**
 * Looks the entered table up in the shop; for an order eaten in, the table is then checked for
 * other open orders, else the order is saved.
 */
public class ValidTableTask2 extends ApiTask {
	ShopOrderUpdateActivity activity;

	public ValidTableTask2(ShopOrderUpdateActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Returning here leaves activity.table as it was.
		if (!result.getResponse().isSuccess()) {
			activity.hideProgressDialog();
			activity.totalText.setEnabled(true);
			activity.tableEdit.setError(result.getResponse().getMessage());
			return;
		}
		activity.table = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopTableObj.class);
		// Only mode 1 takes the open-order check; every other value goes straight to updateOrder.
		if (activity.orderMode == 1)
			activity.loadTempOrders();
		else
			activity.updateOrder();
	}
}
