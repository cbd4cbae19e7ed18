/*
 * Disables the tapped button first, so repeated taps cannot start ordering twice. It then passes
 * order type 1 and that button to selectOrderType.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Eat in: starts ordering for a table.
 */
public class GoBuyClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public GoBuyClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		activity.selectOrderType(1, (Button) v);
	}
}
