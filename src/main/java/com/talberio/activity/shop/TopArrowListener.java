/*
 * Click handler that hides the remark section and the up arrow and shows the down arrow, leaving
 * the down arrow as the only control shown for that section.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Folds the order's remark section away.
 */
public class TopArrowListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public TopArrowListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.layoutOrderRemark.setVisibility(View.GONE);
		activity.btnTopArrow.setVisibility(View.GONE);
		activity.btnBottomArrow.setVisibility(View.VISIBLE);
	}
}
