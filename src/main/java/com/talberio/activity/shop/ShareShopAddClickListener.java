/*
 * Click handler for the shared-shop list screen's add button: it starts MemberShareActivity on top
 * of that list and passes no extras.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

import com.talberio.activity.wifi.MemberShareActivity;

/**
 * Opens the form for sharing a new shop.
 */
public class ShareShopAddClickListener implements View.OnClickListener {
	final MyShareShopListActivity activity;

	public ShareShopAddClickListener(MyShareShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MemberShareActivity.class));
	}
}
