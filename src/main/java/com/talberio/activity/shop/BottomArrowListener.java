/*
 * Click handler on the order detail screen's bottom arrow that shows the remark section.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Unfolds the order's remark section.
 */
public class BottomArrowListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public BottomArrowListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the remark, shows the top arrow and hides this bottom arrow, so only one of the
		// two arrows is visible afterwards.
		activity.layoutOrderRemark.setVisibility(View.VISIBLE);
		activity.btnTopArrow.setVisibility(View.VISIBLE);
		activity.btnBottomArrow.setVisibility(View.GONE);
	}
}
