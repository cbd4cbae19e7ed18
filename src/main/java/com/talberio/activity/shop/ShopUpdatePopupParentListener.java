/*
 * Tap on the photo popup's parent area: like the cancel option, it only dismisses the popup.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Closes the photo chooser.
 */
public class ShopUpdatePopupParentListener implements View.OnClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdatePopupParentListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
