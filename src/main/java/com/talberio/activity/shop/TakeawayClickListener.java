/*
 * Click handler that disables the tapped button and then asks the shop detail screen to begin an
 * order of type 2, handing that button along.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Takeaway: starts a delivery order.
 */
public class TakeawayClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public TakeawayClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled before selectOrderType runs, so it is already off while that call
		// works.
		v.setEnabled(false);
		activity.selectOrderType(2, (Button) v);
	}
}
