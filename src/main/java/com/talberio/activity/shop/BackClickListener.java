/*
 * Back button handler shared by the ordering menu and the product list.
 */
package com.talberio.activity.shop;

import android.view.View;

/**
 * Back: the ordering menu leaves through its own back handling, other screens close.
 */
public class BackClickListener implements View.OnClickListener {
	ShopCategoryDoubleActivity menu;
	ShopProductListActivity list;

	public BackClickListener(ShopCategoryDoubleActivity activity) {
		menu = activity;
	}

	public BackClickListener(ShopProductListActivity activity) {
		list = activity;
	}

	@Override
	public void onClick(View v) {
		// Each constructor sets only one of menu and list. The menu runs its own handleBack, and
		// the list simply finishes.
		if (menu != null)
			menu.handleBack();
		else
			list.finish();
	}
}
