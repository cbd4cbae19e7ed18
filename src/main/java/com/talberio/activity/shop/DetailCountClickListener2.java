/*
 * Each click flips ShopOrderUpdateActivity's productList between VISIBLE and GONE. Any other
 * state, such as INVISIBLE, becomes VISIBLE.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Shows or hides the rows of the order being changed.
 */
public class DetailCountClickListener2 implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public DetailCountClickListener2(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.productList.setVisibility(activity.productList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
