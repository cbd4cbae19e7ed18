/*
 * API task that sends a table id and, on success, removes that table from the list screen's grid.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;

/**
 * Deletes the table (shopApi.deleteTable) and takes it off the grid.
 */
public class DeleteTableTask extends ScreenTask<ShopTableListActivity> {
	/**
	 * The object removed from screen.tables; only tableId goes to the server.
	 */
	final ShopTableObj table;

	public DeleteTableTask(ShopTableListActivity activity, Context context, String service, String method, int tableId, ShopTableObj table) {
		super(activity, context, service, method, tableId);
		this.table = table;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure the table stays in the grid, and the message is left to fail.
		if (!ok(result)) {
			fail(result);
			return;
		}
		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		// The table is removed by object, not by id. If it is no longer in the list, nothing is
		// removed, but the grid is still refreshed.
		screen.tables.remove(table);
		screen.tableAdapter.notifyDataSetChanged();
	}
}
