/*
 * Handles the reply to the eat-in order update. A failure restores the save button and shows the
 * server's message. Success either replaces the order's tea row or closes the screen with
 * RESULT_OK.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Saves the changed table, count and remark; a newly chosen tea replaces the old one's row,
 * else the screen closes.
 */
public class UpdateOrderUpdateTask extends ApiTask {
	ShopOrderSiteUpdateActivity activity;

	public UpdateOrderUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!result.getResponse().isSuccess()) {
			activity.loadingBar.setVisibility(View.GONE);
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.showToast(result.getResponse().getMessage());
		} else if (activity.productId > 0 && activity.productId != activity.teaId) {
			activity.deleteDetail();
			activity.addDetail();
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
