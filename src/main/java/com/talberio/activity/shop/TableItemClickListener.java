/*
 * Item click handler for ShopTableActivity's list that serializes the tapped table with JsonUtil,
 * hands it back with RESULT_OK, and closes the screen.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talberio.util.JsonUtil;

/**
 * The chosen table goes back to the screen that asked for it, as JSON under "table".
 */
public class TableItemClickListener implements AdapterView.OnItemClickListener {
	final ShopTableActivity activity;

	public TableItemClickListener(ShopTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes activity.tables directly, which matches the adapter, where each row is
		// one table.
		data.putExtra("table", JsonUtil.toJson(activity.tables.get(position)));
		activity.setResult(android.app.Activity.RESULT_OK, data);
		activity.finish();
	}
}
