/*
 * Base click handler for the chooser popup's buttons, holding the share form. Subclasses do their
 * own action first and then call super.onClick to close the popup.
 */
package com.talberio.activity.wifi;

import android.view.View;

/**
 * Closes the photo chooser popup; the camera, album and cancel listeners do so after their work.
 */
public class MemberSharePopupParentListener implements View.OnClickListener {
	MemberShareActivity activity;

	public MemberSharePopupParentListener(MemberShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		// The slide-in animation started when the popup opened is cleared along with it.
		activity.popupLayout.clearAnimation();
	}
}
