/*
 * Cancel option of the shop edit form's photo popup: it only dismisses the popup and leaves the
 * photos as they are.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Closes the photo chooser.
 */
public class ShopUpdateCancelListener implements View.OnClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdateCancelListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
