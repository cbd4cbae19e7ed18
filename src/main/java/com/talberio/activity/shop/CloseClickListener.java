/*
 * Click handler that finishes the product detail screen.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Closes the product page.
 */
public class CloseClickListener implements View.OnClickListener {
	final ShopProductDetailActivity activity;

	public CloseClickListener(ShopProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only finishes the screen; nothing is saved or sent.
		activity.finish();
	}
}
