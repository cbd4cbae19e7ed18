/*
 * Positive button of the order cancel confirmation on the order detail screen.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

/**
 * Confirmed: cancels the order, or asks the shop to when it is confirmed already.
 */
public class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
	ShopOrderDetailActivity activity;

	public CancelOrderConfirmListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// All the work is handed to the screen's callWaiter; the dialog and which are not used.
		activity.callWaiter();
	}
}
