/*
 * Sends the order id to the API and overrides no result handling; the cart screen is not kept.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Deletes the emptied cart's order on the server.
 */
public class DeleteOrderTask3 extends ApiTask {
	public DeleteOrderTask3(ShopOrderCarActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
	}
}
