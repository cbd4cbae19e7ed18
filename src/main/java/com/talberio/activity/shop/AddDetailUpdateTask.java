/*
 * On success sets RESULT_OK before finishing, so the screen that started the change can tell the
 * tea was added. On failure the server's message is shown and the screen stays open.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Adds the newly chosen tea to the order and closes the change screen.
 */
public class AddDetailUpdateTask extends ApiTask {
	ShopOrderSiteUpdateActivity activity;

	public AddDetailUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method, Object detail) {
		super(context, service, method, detail);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
