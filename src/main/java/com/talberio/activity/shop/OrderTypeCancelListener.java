/*
 * Negative button of the duplicate-order dialog on ShopDetailActivity. It re-enables the three
 * order buttons and opens the first order in orderList whose type matches.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.talberio.obj.ShopOrderObj;

/**
 * Another order of the same kind is still open: declined, that order is shown instead.
 */
public class OrderTypeCancelListener implements DialogInterface.OnClickListener {
	ShopDetailActivity activity;
	int orderType;

	public OrderTypeCancelListener(ShopDetailActivity activity, int orderType) {
		this.activity = activity;
		this.orderType = orderType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// All three buttons are re-enabled, whichever one was pressed.
		activity.kBuyButton.setEnabled(true);
		activity.kTakeawayButton.setEnabled(true);
		activity.kReserveButton.setEnabled(true);
		// Integer.valueOf(orderType).equals compares by value and is false for a null order type.
		// Only the first match opens; with no match nothing opens.
		for (ShopOrderObj o : activity.orderList)
			if (Integer.valueOf(orderType).equals(o.getOrderType())) {
				activity.startActivity(new Intent(activity, ShopOrderDetailActivity.class).putExtra("id", o.getId()).putExtra("shopId", o.getShopId()));
				return;
			}
	}
}
