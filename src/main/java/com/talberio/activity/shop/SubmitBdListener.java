/*
 * Click handler that passes every tap straight to the order detail screen's openReserveTicket,
 * holding only a reference to that screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Check-in of a reservation at the shop: opens its ticket screen when the time has come.
 */
public class SubmitBdListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public SubmitBdListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openReserveTicket();
	}
}
