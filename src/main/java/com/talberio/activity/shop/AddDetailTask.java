/*
 * Runs after the tea detail is sent. It first brings back the next button and hides the loading
 * bar so the user can retry, and stops with a toast on failure. On success, a positive detailId is
 * deleted before the returned detail is added with the person count, and the submit screen opens
 * last.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

/**
 * Adds the chosen tea, one per person, to the order; the tea chosen before is deleted; then the
 * order review opens.
 */
public class AddDetailTask extends ApiTask {
	ShopOrderSiteActivity activity;
	int count;

	public AddDetailTask(ShopOrderSiteActivity activity, Context context, String service, String method, Object detail, ShopOrderObj order, int count) {
		super(context, service, method, detail);
		this.activity = activity;
		this.count = count;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.nextButton.setEnabled(true);
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		if (activity.detailId > 0)
			activity.deleteDetail(activity.detailId);
		activity.addDetail(JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderDetailObj.class), count);
		activity.openSubmit();
	}
}
