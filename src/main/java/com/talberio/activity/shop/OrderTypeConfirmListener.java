/*
 * Positive button of the duplicate-order dialog. It passes the stored type and the pressed button
 * to startOrderByType unchanged and, unlike the cancel path, does not re-enable any button itself.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.widget.Button;

/**
 * Another order of the same kind is still open: confirmed, a new one is started anyway.
 */
public class OrderTypeConfirmListener implements DialogInterface.OnClickListener {
	ShopDetailActivity activity;
	int orderType;
	Button button;

	public OrderTypeConfirmListener(ShopDetailActivity activity, int orderType, Button button) {
		this.activity = activity;
		this.orderType = orderType;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startOrderByType(orderType, button);
	}
}
