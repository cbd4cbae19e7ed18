/*
 * Handles taps on the table grid of ShopTableListActivity: a table cell opens the context menu,
 * the trailing add cell starts ShopTableAddActivity for the shop, and the menu builder skips that
 * add cell.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

/**
 * A table tapped or long-pressed offers edit (1) and delete (2); the add cell opens the new
 * table form.
 */
public class TableListItemClickListener implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
	final ShopTableListActivity activity;

	public TableListItemClickListener(ShopTableListActivity activity) {
		this.activity = activity;
		// The listener registers itself as the menu builder when it is constructed, so tableGrid
		// must already exist at that point.
		activity.tableGrid.setOnCreateContextMenuListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.tables.size()) {
			// A short tap opens the same menu as a long press, so both gestures offer the same
			// choices.
			parent.showContextMenuForChild(view);
			return;
		}
		Intent intent = new Intent(activity, ShopTableAddActivity.class);
		intent.putExtra("shopId", activity.shopId);
		activity.startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The add cell sits at position tables.size(), so it gets no menu.
		if (((android.widget.AdapterView.AdapterContextMenuInfo) menuInfo).position >= activity.tables.size())
			return;
		// The item ids 1 and 2 are what the screen's menu selection receives.
		menu.add(0, 1, 0, "修改");
		menu.add(0, 2, 0, "删除");
	}
}
