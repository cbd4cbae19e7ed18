package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Deletes a saved address, then reloads the member's addresses.
 */
public class DeleteAddressTask extends ApiTask {
	/**
	 * The takeaway screen whose addresses are reloaded afterwards.
	 */
	ShopOrderTakeawayActivity activity;

	public DeleteAddressTask(ShopOrderTakeawayActivity activity, Context context, String service, String method, int id) {
		// Only the address id is sent as the argument.
		super(context, service, method, id);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getResponse().isSuccess()) {
			// The selection is cleared before reloading, so no stale index points into the new
			// list.
			activity.selectedIndex = -1;
			activity.loadAddresses();
		} else {
			// On failure the selection and the list stay as they are, and only the server's
			// message is shown.
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
