/*
 * Positive button of the overwrite-cart dialog on ShopDetailActivity, holding the order type to
 * create and the button that was pressed.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.widget.Button;

/**
 * The cart holds dishes of the other kind of order: confirmed, that cart order is deleted and a
 * new one of this kind is made.
 */
public class OverwriteCartListener implements DialogInterface.OnClickListener {
	ShopDetailActivity activity;
	int orderType;
	Button button;

	public OverwriteCartListener(ShopDetailActivity activity, int orderType, Button button) {
		this.activity = activity;
		this.orderType = orderType;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read before shopOrder is set to null, and createOrder then runs while the
		// activity has no shopOrder.
		activity.deleteOrder(activity.shopOrder.getId());
		activity.shopOrder = null;
		activity.createOrder(orderType, button);
	}
}
