/*
 * Completes the open-order count call for ShopDetailActivity and writes the raw result text into
 * both orderCountView and the inNumView badge.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Shows how many of the member's orders at the shop are still open.
 */
public class OrderCountLoadTask extends ApiTask {
	ShopDetailActivity activity;

	public OrderCountLoadTask(ShopDetailActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure both views keep their old text.
		if (!result.getResponse().isSuccess())
			return;
		String count = result.getResponse().getResultJson();
		activity.orderCountView.setText(count);
		activity.inNumView.setText(count);
		// The badge hides only when the result text is exactly 0; it is compared as a string, not
		// parsed as a number.
		activity.inNumView.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
	}
}
