/*
 * Reads and trims the cart held in OrderSession. It returns the current order when it matches the
 * shop and member, and the detail rows filtered by order id. It also removes both. The alias
 * methods only pass through.
 */
package com.talberio.util;

import android.content.Context;

import com.talberio.activity.shop.OrderSession;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart of the running app: the order being put together, for one shop and member, and its
 * rows, as OrderSession holds them.
 */
public class OrderCache {

	/** The cart order of this shop and member, or null. */
	public static ShopOrderObj getOrder(Context context, int shopId, int memberId) {
		ShopOrderObj o = OrderSession.getCurrentOrder();
		// The null checks come first because comparing a null Integer with an int would unbox it
		// and throw NullPointerException.
		if (o == null || o.getShopId() == null || o.getShopId() != shopId || o.getMemberId() == null || o.getMemberId() != memberId)
			return null;
		return o;
	}

	/** The rows of the order, in a list of their own. */
	public static List<ShopOrderDetailObj> getOrderDetails(Context context, int orderId) {
		// A fresh list, so callers can change it without touching the session's rows.
		List<ShopOrderDetailObj> list = new ArrayList<ShopOrderDetailObj>();
		if (OrderSession.getOrderDetails() != null)
			for (ShopOrderDetailObj d : OrderSession.getOrderDetails())
				if (d.getOrderId() != null && d.getOrderId() == orderId)
					list.add(d);
		return list;
	}

	public static List<ShopOrderDetailObj> getDetails(Context context, int orderId) {
		return getOrderDetails(context, orderId);
	}

	/** Drops the order and its rows from the cart. */
	public static void removeOrder(Context context, int orderId) {
		if (OrderSession.getOrderDetails() != null)
			OrderSession.getOrderDetails().removeAll(getOrderDetails(context, orderId));
		ShopOrderObj o = OrderSession.getCurrentOrder();
		// The current order is cleared only when its id matches; the rows of the given order are
		// removed even when the current order is a different one.
		if (o != null && o.getId() != null && o.getId() == orderId)
			OrderSession.setCurrentOrder(null);
	}

	public static void remove(Context context, int orderId) {
		removeOrder(context, orderId);
	}

	public static void deleteOrder(Context context, int orderId) {
		removeOrder(context, orderId);
	}
}
