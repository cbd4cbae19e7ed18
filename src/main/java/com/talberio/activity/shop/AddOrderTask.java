/*
 * Hides the progress bar and shows the save button again before the result is read, so the form is
 * usable either way. On success the returned order gives the id and ticket number that the reserve
 * screen shows in a dialog. Otherwise the server's message is shown.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

/**
 * Sends the new reservation; when it is kept, shows its ticket number.
 */
public class AddOrderTask extends ApiTask {
	ShopOrderReserveActivity activity;

	public AddOrderTask(ShopOrderReserveActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.progressBar.setVisibility(View.GONE);
		activity.saveButton.setVisibility(View.VISIBLE);
		if (result.getResponse().isSuccess()) {
			ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
			activity.showReserveSuccessDialog(o.getId(), o.getTicketNo());
		} else {
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
