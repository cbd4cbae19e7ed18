/*
 * Completes the pay-record call started from ShopOrderPayActivity; the order object is passed
 * through unchanged as the call's argument.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Tells the server the order was paid; the pay screen closes when it is recorded.
 */
public class PayOrderTask extends ApiTask {
	ShopOrderPayActivity activity;

	public PayOrderTask(ShopOrderPayActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The pay screen closes only on success; on failure it stays open and shows the server
		// message.
		if (result.getResponse().isSuccess()) {
			activity.showToast("支付成功");
			activity.finish();
		} else {
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
