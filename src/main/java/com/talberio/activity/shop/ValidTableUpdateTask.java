/*
 * Serves two screens with one reply handler and tells them apart by the screen's runtime type. On
 * the table edit screen the reply goes to a SaveTask for shopApi.updateTable, which accepts the
 * table's own code. On the order site update screen, a found table becomes selectedTable and
 * loadTempOrders follows. When no table is found, the save button comes back and the table field
 * is marked.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;

/**
 * Looks a table up by its code in the shop (shopApi.getValidTable; 404 when no table has it).
 * Editing a table, the code must be free or the table's own, then the table is saved; choosing a table for an order, it must
 * exist, then the orders at it are checked.
 */
public class ValidTableUpdateTask extends ScreenTask<Object> {

	public ValidTableUpdateTask(ShopTableUpdateActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	public ValidTableUpdateTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Parsed only on success, so found is null exactly when the lookup failed; the order
		// branch reads that as no such table.
		ShopTableObj found = ok(result) ? ScreenTask.<ShopTableObj>read(result, ShopTableObj.class) : null;
		// The type argument is Object because two unrelated screens are accepted, so each branch
		// casts.
		if (screen instanceof ShopTableUpdateActivity) {
			ShopTableUpdateActivity a = (ShopTableUpdateActivity) screen;
			SaveTask save = new SaveTask(a, context, "shopApi", "updateTable", a.table, a.saveButton, a.progressBar);
			// The code is free when the lookup failed or when it found the table being edited.
			// Example: table 7 keeping its own code finds id 7, so it saves.
			if (!save.saveIfFree(result, ok(result) && found.getId().equals(a.table.getId()), a.nameEdit, "该餐台名称已存在"))
				a.saving = false;
			return;
		}
		// The constructors accept only these two screen types, so anything that is not a table
		// edit screen is the order screen.
		ShopOrderSiteUpdateActivity a = (ShopOrderSiteUpdateActivity) screen;
		if (found != null) {
			a.selectedTable = found;
			a.loadTempOrders();
			return;
		}
		a.saveButton.setVisibility(View.VISIBLE);
		a.loadingBar.setVisibility(View.GONE);
		a.tableEdit.setError("没有该餐台");
		a.tableEdit.requestFocus();
	}
}
