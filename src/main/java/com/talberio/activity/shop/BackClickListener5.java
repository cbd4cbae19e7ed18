/*
 * Makes the order update screen's on-screen back button behave like the hardware back key.
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ShopOrderUpdateActivity: does what the back key does there.
 */
public class BackClickListener5 implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public BackClickListener5(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A made-up ACTION_DOWN back event goes straight into onKeyDown, so the screen's back-key
		// logic runs unchanged. No ACTION_UP is sent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
