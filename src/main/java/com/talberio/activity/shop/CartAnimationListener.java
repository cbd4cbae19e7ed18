/*
 * Animation callback for the product page's cart icon.
 */
package com.talberio.activity.shop;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the picture flown into the cart when it lands.
 */
public class CartAnimationListener implements Animation.AnimationListener {
	final ShopProductDetailActivity activity;

	public CartAnimationListener(ShopProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Once the flight animation finishes, the icon is hidden so it doesn't stay where it
		// landed. Start and repeat need no action.
		activity.cartAnimIcon.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
