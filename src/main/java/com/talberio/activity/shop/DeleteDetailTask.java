package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Deletes the tea row chosen before from the order.
 */
public class DeleteDetailTask extends ApiTask {
	/**
	 * Builds the request from the row id only and overrides no result handling, so ApiTask's
	 * default applies.
	 */
	public DeleteDetailTask(ShopOrderSiteActivity activity, Context context, String service, String method, int id) {
		super(context, service, method, id);
	}
}
