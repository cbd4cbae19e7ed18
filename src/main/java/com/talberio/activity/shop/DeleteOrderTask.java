/*
 * Sends the order id to the API and overrides no result handling; the menu screen is not kept.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Deletes the menu's empty order on the server when the menu is left.
 */
public class DeleteOrderTask extends ApiTask {
	public DeleteOrderTask(ShopCategoryDoubleActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
	}
}
