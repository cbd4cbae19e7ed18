/*
 * Negative button of the table dialog on the product page.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

/**
 * Closes the table dialog; no order is made.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
	public CancelClickListener(ShopProductDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is the only effect; which button was pressed is not checked.
		dialog.dismiss();
	}
}
