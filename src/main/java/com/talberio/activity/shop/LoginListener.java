/*
 * Whichever dialog button it is attached to, starts LoginActivity from ShopOrderTempActivity. The
 * dialog itself is not dismissed here.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.talberio.activity.LoginActivity;

/**
 * Opens the login.
 */
public class LoginListener implements DialogInterface.OnClickListener {
	ShopOrderTempActivity activity;

	public LoginListener(ShopOrderTempActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
