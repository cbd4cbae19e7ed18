/*
 * Reply handler for saving an edited address. It restores the save button, reports a failure by
 * toast, and on success decodes the returned address and swaps it into the session member's cached
 * list by id before closing with RESULT_OK.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.MemberAddressObj;
import com.talberio.util.JsonUtil;

/**
 * Saves the edited address, puts it in the member's address list and closes the screen.
 */
public class UpdateAddressTask extends ApiTask {
	ShopOrderAddressUpdateActivity activity;

	public UpdateAddressTask(ShopOrderAddressUpdateActivity activity, Context context, String service, String method, Object address) {
		super(context, service, method, address);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The button comes back before the result is checked, so the user can retry after a
		// failure.
		activity.progressBar.setVisibility(View.GONE);
		activity.saveButton.setVisibility(View.VISIBLE);
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		MemberAddressObj a = JsonUtil.fromJson(result.getResponse().getResultJson(), MemberAddressObj.class);
		// Without a session member or address list nothing is replaced, and an id missing from the
		// list is not added.
		if (OrderSession.getMember() != null && OrderSession.getMember().getMemberAddressList() != null)
			for (int i = 0; i < OrderSession.getMember().getMemberAddressList().size(); i++)
				if (a.getId().equals(OrderSession.getMember().getMemberAddressList().get(i).getId()))
					OrderSession.getMember().getMemberAddressList().set(i, a);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
