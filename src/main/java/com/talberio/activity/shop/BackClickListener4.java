/*
 * Makes the order site screen's on-screen back button behave like the hardware back key.
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ShopOrderSiteActivity: does what the back key does there.
 */
public class BackClickListener4 implements View.OnClickListener {
	ShopOrderSiteActivity activity;

	public BackClickListener4(ShopOrderSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A made-up ACTION_DOWN back event goes straight into onKeyDown, so the screen's back-key
		// logic runs unchanged. No ACTION_UP is sent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
