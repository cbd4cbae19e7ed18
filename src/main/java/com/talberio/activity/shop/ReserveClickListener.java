/*
 * Starts a table reservation from the shop detail screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Reserve a table.
 */
public class ReserveClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public ReserveClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled before the choice starts, so a second tap cannot start it twice.
		// The button itself is passed on to the screen.
		v.setEnabled(false);
		activity.selectOrderType(3, (Button) v);
	}
}
