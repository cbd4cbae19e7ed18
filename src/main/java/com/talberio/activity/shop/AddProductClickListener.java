/*
 * Finishing the cart screen returns to the screen that started it, and nothing is passed back.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Back to the menu to add more dishes.
 */
public class AddProductClickListener implements View.OnClickListener {
	ShopOrderCarActivity activity;

	public AddProductClickListener(ShopOrderCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
