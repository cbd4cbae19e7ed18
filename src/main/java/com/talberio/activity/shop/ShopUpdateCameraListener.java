/*
 * Camera option of the shop edit form's photo popup: the popup is dismissed, then the activity's
 * openCamera does the capture.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Closes the chooser and takes a photo with the camera.
 */
public class ShopUpdateCameraListener implements View.OnClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdateCameraListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.openCamera();
	}
}
