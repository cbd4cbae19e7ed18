/*
 * Each click flips ShopOrderSubmitActivity's productList between VISIBLE and GONE. Any other
 * state, such as INVISIBLE, becomes VISIBLE.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Shows or hides the rows of the order under review.
 */
public class DetailCountClickListener implements View.OnClickListener {
	ShopOrderSubmitActivity activity;

	public DetailCountClickListener(ShopOrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.productList.setVisibility(activity.productList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
