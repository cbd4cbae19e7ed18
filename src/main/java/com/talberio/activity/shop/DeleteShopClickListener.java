/*
 * Click handler on the shop page that asks for confirmation before deleting the shop.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * The owner deletes the shop, once confirmed.
 */
public class DeleteShopClickListener implements View.OnClickListener {
	ShopDetailActivity activity;

	public DeleteShopClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showConfirmDialog("您确定要删除该店铺吗？", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				// shopId is read when the user confirms, not when the button is tapped, so it uses
				// the screen's value at that moment.
				activity.deleteShop(activity.shopId);
			}
		}, null);
	}
}
