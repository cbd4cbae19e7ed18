/*
 * Sends the order id to the API and overrides no result handling; the shop page is not kept.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Deletes the cart order being replaced on the server.
 */
public class DeleteOrderTask2 extends ApiTask {
	public DeleteOrderTask2(ShopDetailActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
	}
}
