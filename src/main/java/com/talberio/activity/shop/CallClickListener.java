/*
 * Click handler on the shop page that opens the phone dialer with the shop's number.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Dials the shop.
 */
public class CallClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public CallClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a loaded shop or phone number the tap does nothing. ACTION_DIAL only fills in
		// the number and places no call, so it needs no call permission.
		if (activity.shop != null && activity.shop.getTel() != null)
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + activity.shop.getTel())));
	}
}
