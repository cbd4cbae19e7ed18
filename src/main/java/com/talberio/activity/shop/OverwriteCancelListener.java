/*
 * Negative button of the overwrite-cart dialog. It only re-enables the button that opened the
 * dialog and changes no order.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.widget.Button;

/**
 * The cart is kept as it is.
 */
public class OverwriteCancelListener implements DialogInterface.OnClickListener {
	ShopDetailActivity activity;
	Button button;

	public OverwriteCancelListener(ShopDetailActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		button.setEnabled(true);
	}
}
