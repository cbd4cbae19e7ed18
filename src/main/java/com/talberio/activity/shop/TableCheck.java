/*
 * Shared by the temp-order tasks: orders() decodes a reply's result JSON into a list of orders,
 * and taken() scans that list for any order that blocks the table.
 */
package com.talberio.activity.shop;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

import java.util.Date;
import java.util.List;

/**
 * Whether a table is free: the open orders at it, as getTempOrdersByTableCode answers, against
 * the time asked for.
 */
class TableCheck {
	/**
	 * Two hours in milliseconds: 2 × 3600 × 1000 = 7,200,000.
	 */
	static final long WINDOW = 2 * 3600 * 1000L;

	/**
	 * Whether one of the orders (other than exceptId) keeps the table at the time: a reservation
	 * within two hours of it; an order eaten in (not a reservation) when dineIn is asked.
	 */
	static boolean taken(List<ShopOrderObj> orders, Date time, int exceptId, boolean dineIn) {
		for (ShopOrderObj o : orders) {
			// The order being edited is skipped, so it never blocks its own table.
			if (o.getId() == exceptId)
				continue;
			if (o.getOrderType() != null && o.getOrderType() == 3) {
				// For example, a reservation at 19:00 checked at 17:30 is 90 minutes away, inside
				// the window, so the table counts as taken; a missing time on either side never
				// blocks.
				if (o.getDinnerTime() != null && time != null && Math.abs(o.getDinnerTime().getTime() - time.getTime()) < WINDOW)
					return true;
			} else if (dineIn) {
				return true;
			}
		}
		return false;
	}

	static List<ShopOrderObj> orders(ModelApi result) {
		return JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopOrderObj>>() {}.getType());
	}
}
