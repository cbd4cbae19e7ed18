/*
 * Sends the cancel message and shows a toast either way: one fixed text when the response reports
 * success, another when it does not.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Asks the shop to cancel a confirmed order.
 */
public class AddCancelMessageTask extends ApiTask {
	ShopOrderDetailActivity activity;

	public AddCancelMessageTask(ShopOrderDetailActivity activity, Context context, String service, String method, Object message) {
		super(context, service, method, message);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.showToast(result.getResponse().isSuccess() ? "已通知商家取消订单" : "呼叫失败！");
	}
}
