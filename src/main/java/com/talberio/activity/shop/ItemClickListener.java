/*
 * Handles taps on the product grid according to ShopProductListActivity.shopManage. The same
 * object serves as the grid's context-menu builder, but only in manage mode. The edit and delete
 * items it adds carry ids 1 and 2, which the activity's menu handling receives.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

/**
 * A product tapped: in manage mode it offers edit (1) and delete (2), the add cell opens the new
 * product form; for a customer its detail opens.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
	final ShopProductListActivity activity;

	public ItemClickListener(ShopProductListActivity activity) {
		this.activity = activity;
		// The menu is registered only when shopManage is 1 at construction, so a customer's long
		// press shows no menu.
		if (activity.shopManage == 1)
			activity.gridView.setOnCreateContextMenuListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to products.size() is the cell after the last product. It is tested
		// first, so it opens the add form in any mode.
		if (position == activity.products.size()) {
			Intent intent = new Intent(activity, ShopProductAddActivity.class);
			intent.putExtra("categoryId", activity.categoryId);
			activity.startActivity(intent);
		} else if (activity.shopManage == 1) {
			// In manage mode a plain tap opens the same context menu as a long press.
			parent.showContextMenuForChild(view);
		} else {
			Intent intent = new Intent(activity, ShopProductDetailActivity.class);
			intent.putExtra("id", activity.products.get(position).getId());
			intent.putExtra("shopId", activity.products.get(position).getShopId());
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The add cell gets no menu, so positions 1 and 2 in the menu always refer to a real
		// product.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= activity.products.size())
			return;
		menu.add(0, 1, 0, "编辑");
		menu.add(0, 2, 0, "删除");
	}
}
