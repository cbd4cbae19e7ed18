package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Deletes the order's old tea row.
 */
public class DeleteDetailUpdateTask extends ApiTask {
	/**
	 * Builds the request from the row id only and overrides no result handling, so ApiTask's
	 * default applies.
	 */
	public DeleteDetailUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method, int id) {
		super(context, service, method, id);
	}
}
