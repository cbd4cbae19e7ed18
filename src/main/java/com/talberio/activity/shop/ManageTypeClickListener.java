/*
 * Opens ShopCategoryActivity for this shop's id with the extra shopManage set to 1, the value this
 * package's manage checks compare against.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The owner manages the shop's menu categories.
 */
public class ManageTypeClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public ManageTypeClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShopCategoryActivity.class).putExtra("id", activity.shopId).putExtra("shopManage", 1));
	}
}
