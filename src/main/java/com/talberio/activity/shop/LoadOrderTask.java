/*
 * On success, parses the order, keeps it on the activity and fills the payment screen's text
 * fields from it.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;

/**
 * Loads the order to pay and shows its shop, number, time and amount.
 */
public class LoadOrderTask extends ApiTask {
	ShopOrderPayActivity activity;

	public LoadOrderTask(ShopOrderPayActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess()) {
			ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
			activity.order = o;
			// An order without a shop shows an empty name.
			activity.txtOrderShopName.setText(o.getShop() == null ? "" : o.getShop().getName());
			activity.txtOrderNum.setText(o.getOrderNo());
			// The creation time uses the same date helper and pattern as the other order screens.
			activity.txtOrderCreateTime.setText(OrderDetailRefreshTask.date(o.getCreateTime(), "yyyy-MM-dd HH:mm"));
			activity.txtTotal.setText("￥" + FormatUtil.format(o.getAmount(), 2));
		} else {
			// On failure, the server's message is shown, and the fields and order keep their
			// earlier values.
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
