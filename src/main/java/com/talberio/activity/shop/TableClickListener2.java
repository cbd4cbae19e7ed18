/*
 * Click handler that starts ReserveTableActivity for a result with the shop id; the choice comes
 * back to ShopOrderUpdateActivity under request code ActivityCode.RESULT_RESERVE_TABLE.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Picks another table for the reservation being changed.
 */
public class TableClickListener2 implements View.OnClickListener {
	ShopOrderUpdateActivity activity;

	public TableClickListener2(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ReserveTableActivity.class).putExtra("shopId", activity.shopId), ActivityCode.RESULT_RESERVE_TABLE);
	}
}
