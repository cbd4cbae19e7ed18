/*
 * Only passes the detail to ApiTask. The answer is left to the base class.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Adds the tea chosen at check-in to the reservation's order.
 */
public class AddOrderDetailTask extends ApiTask {
	public AddOrderDetailTask(ShopOrderReserveTicketActivity activity, Context context, String service, String method, Object detail) {
		super(context, service, method, detail);
	}
}
