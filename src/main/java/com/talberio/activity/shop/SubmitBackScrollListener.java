/*
 * A second back button on the order submit screen, routed the same way: a built back key-down
 * event goes to onKeyDown, so the screen's own back handling runs.
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ShopOrderSubmitActivity: does what the back key does there.
 */
public class SubmitBackScrollListener implements View.OnClickListener {
	ShopOrderSubmitActivity activity;

	public SubmitBackScrollListener(ShopOrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
