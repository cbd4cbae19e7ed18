/*
 * Dialog callback on the order detail screen that hands one order row to the screen for deletion.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.ShopOrderDetailObj;

/**
 * Confirmed: deletes the row from the order.
 */
public class DeleteDetailConfirmListener implements DialogInterface.OnClickListener {
	ShopOrderDetailActivity activity;
	ShopOrderDetailObj detail;

	public DeleteDetailConfirmListener(ShopOrderDetailActivity activity, ShopOrderDetailObj detail) {
		this.activity = activity;
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The screen's deleteDetail carries out the request; this listener only remembers which
		// row to pass, and which is ignored.
		activity.deleteDetail(detail);
	}
}
