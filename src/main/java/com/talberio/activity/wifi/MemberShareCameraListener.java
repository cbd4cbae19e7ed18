/*
 * Starts the camera through the share form's openCamera, then lets the parent close the chooser
 * popup.
 */
package com.talberio.activity.wifi;

import android.view.View;

/**
 * Takes a photo with the camera.
 */
public class MemberShareCameraListener extends MemberSharePopupParentListener {

	public MemberShareCameraListener(MemberShareActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.openCamera();
		super.onClick(v);
	}
}
