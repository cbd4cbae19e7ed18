/*
 * Item click handler for two screens; the constructor used decides which of grid and menu is set.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A category tapped. In the category grid it opens its products (the add cell opens the new
 * category form; in manage mode a long press offers edit and delete). On the ordering menu it
 * becomes the selected category and its products are shown.
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ShopCategoryActivity grid;
	ShopCategoryDoubleActivity menu;

	public CategoryItemClickListener(ShopCategoryActivity activity) {
		grid = activity;
		// A long press is only handled in manage mode 1; in other modes this listener never
		// receives long clicks.
		if (activity.manageMode == 1)
			activity.gridView.setOnItemLongClickListener(this);
	}

	public CategoryItemClickListener(ShopCategoryDoubleActivity activity) {
		menu = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Menu path: the selection and styleId change first, then the column is redrawn and the
		// products for styleId are requested.
		if (menu != null) {
			menu.selectedIndex = position;
			menu.styleId = menu.lstData.get(position).getId();
			menu.categoryAdapter.notifyDataSetChanged();
			menu.refreshProducts(menu.styleId);
		} else if (position == grid.categories.size()) {
			Intent intent = new Intent(grid, ShopCategoryAddActivity.class);
			intent.putExtra("shopId", grid.shopId);
			grid.startActivity(intent);
		} else {
			// The loading bar is shown before the products are requested.
			grid.loadingBar.setVisibility(View.VISIBLE);
			grid.loadProducts(grid.categories.get(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell is ignored. Returning true consumes every long press, so no normal click
		// follows it.
		if (position < grid.categories.size())
			grid.showActionDialog(grid.categories.get(position).getId());
		return true;
	}
}
