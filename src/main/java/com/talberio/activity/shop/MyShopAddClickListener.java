/*
 * Click handler for the add button on the member's shop list. It starts MemberShareActivity from
 * the wifi package with no extras and does not finish the list screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

import com.talberio.activity.wifi.MemberShareActivity;

/**
 * Opens the form for sharing a new shop.
 */
public class MyShopAddClickListener implements View.OnClickListener {
	final MyShopListActivity activity;

	public MyShopAddClickListener(MyShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MemberShareActivity.class));
	}
}
