/*
 * Task that passes the order to the given service and method and adds no reply handling of its
 * own.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Saves the order's changed remark.
 */
public class UpdateOrderRemarkTask extends ApiTask {
	public UpdateOrderRemarkTask(ShopOrderSubmitActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
	}
}
