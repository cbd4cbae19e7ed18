/*
 * Sends the address to the server and, only when the response reports success, has the takeaway
 * screen reload its saved addresses. A failure shows nothing.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Keeps the order's delivery address among the member's saved addresses, then reloads them.
 */
public class AddAddressTask extends ApiTask {
	ShopOrderTakeawayActivity activity;

	public AddAddressTask(ShopOrderTakeawayActivity activity, Context context, String service, String method, Object address) {
		super(context, service, method, address);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess())
			activity.loadAddresses();
	}
}
