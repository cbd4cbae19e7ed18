/*
 * API task that deletes a shop by id and closes the shop page if it succeeds.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Deletes the shop; its page closes.
 */
public class DeleteShopTask extends ApiTask {
	ShopDetailActivity activity;

	public DeleteShopTask(ShopDetailActivity activity, Context context, String service, String method, int shopId) {
		super(context, service, method, shopId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A message is always shown: a fixed one on success, the server's on failure.
		activity.showMessage(result.getResponse().isSuccess() ? "店铺已删除" : result.getResponse().getMessage());
		// On failure the page stays open, so the user can try again.
		if (result.getResponse().isSuccess())
			activity.finish();
	}
}
