/*
 * On success, parses the result JSON into an address list. The same list object goes both to the
 * session member and to the activity, and then the activity redraws. A failed response changes
 * nothing and shows no message.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.MemberAddressObj;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the member's saved addresses into the member and shows them.
 */
public class GetAddressesTask extends ApiTask {
	ShopOrderTakeawayActivity activity;

	public GetAddressesTask(ShopOrderTakeawayActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess()) {
			List<MemberAddressObj> list = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<MemberAddressObj>>() {}.getType());
			// OrderSession.getMember() must be non-null when the response arrives.
			OrderSession.getMember().setMemberAddressList(list);
			activity.addresses = list;
			activity.refreshAddresses();
		}
	}
}
