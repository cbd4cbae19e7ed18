/*
 * Album option of the shop edit form's photo popup: it dismisses the popup, then starts
 * ImageGridActivity with no extras.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Closes the chooser and opens the album picker, which adds to PhotoStore.
 */
public class ShopUpdateAlbumListener implements View.OnClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdateAlbumListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed first, so it is already closed when the user comes back.
		activity.popupWindow.dismiss();
		activity.startActivity(new android.content.Intent(activity, com.talberio.activity.wifi.ImageGridActivity.class));
	}
}
