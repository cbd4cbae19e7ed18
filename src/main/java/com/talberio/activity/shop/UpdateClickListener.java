/*
 * Click handler that starts ShopUpdateActivity for a result with the shop id under "id" and
 * request code 3, which the detail screen's result handling must match.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The owner edits the shop; a changed shop is loaded again.
 */
public class UpdateClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public UpdateClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ShopUpdateActivity.class).putExtra("id", activity.shopId), 3);
	}
}
