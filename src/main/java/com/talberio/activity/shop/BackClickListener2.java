/*
 * Makes the shop page's on-screen back button behave like the hardware back key.
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ShopDetailActivity: does what the back key does there.
 */
public class BackClickListener2 implements View.OnClickListener {
	ShopDetailActivity activity;

	public BackClickListener2(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A made-up ACTION_DOWN back event goes straight into onKeyDown, so the screen's back-key
		// logic runs unchanged. No ACTION_UP is sent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
