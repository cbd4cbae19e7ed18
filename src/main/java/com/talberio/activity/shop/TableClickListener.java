/*
 * Click handler on the shop detail screen that starts ShopTableListActivity for the current shop,
 * passing activity.shopId under the "id" extra.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The owner manages the shop's tables.
 */
public class TableClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public TableClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopTableListActivity.class).putExtra("id", activity.shopId));
	}
}
