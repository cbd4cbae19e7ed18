/*
 * Click handler that builds a back key press and passes it to the screen's onKeyDown, so the
 * screen's own back handling also runs for the on-screen button.
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ShopOrderTakeawayActivity: does what the back key does there.
 */
public class TakeawayBackListener implements View.OnClickListener {
	ShopOrderTakeawayActivity activity;

	public TakeawayBackListener(ShopOrderTakeawayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
