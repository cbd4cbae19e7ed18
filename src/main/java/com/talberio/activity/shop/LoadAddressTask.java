/*
 * Fetches one saved address by id and copies its receiver, telephone and address into the
 * activity's edit fields.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.MemberAddressObj;
import com.talberio.util.JsonUtil;

/**
 * Loads the saved address being edited into the address screen.
 */
public class LoadAddressTask extends ApiTask {
	ShopOrderAddressUpdateActivity activity;

	public LoadAddressTask(ShopOrderAddressUpdateActivity activity, Context context, String service, String method, int id) {
		super(context, service, method, id);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Loading is hidden before the success check, so it clears on failure too. On failure the
		// fields keep their contents and no message is shown.
		activity.hideLoading();
		if (result.getResponse().isSuccess()) {
			MemberAddressObj a = JsonUtil.fromJson(result.getResponse().getResultJson(), MemberAddressObj.class);
			activity.receiverEdit.setText(a.getReceiver());
			activity.telEdit.setText(a.getTel());
			activity.addressEdit.setText(a.getAddress());
		}
	}
}
