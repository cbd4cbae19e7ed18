/*
 * Maps a tapped row back to MyShopListActivity.shops and opens ShopDetailActivity with that shop's
 * id and shopManage set to 1.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped shop's page (shopManage=1). The list's refresh header takes position 0.
 */
public class MyShopItemClickListener implements AdapterView.OnItemClickListener {
	final MyShopListActivity activity;

	public MyShopItemClickListener(MyShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopDetailActivity.class);
		// The position counts the header row, so position 1 is shops.get(0).
		intent.putExtra("id", activity.shops.get(position - 1).getId());
		intent.putExtra("shopManage", 1);
		activity.startActivity(intent);
	}
}
