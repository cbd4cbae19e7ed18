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
		ShopTableObj found = ok(result) ? ScreenTask.<ShopTableObj>read(result, ShopTableObj.class) : null;
		if (screen instanceof ShopTableUpdateActivity) {
			ShopTableUpdateActivity a = (ShopTableUpdateActivity) screen;
			if (free(result) || ok(result) && found.getId().equals(a.table.getId())) {
				new SaveTask(a, context, "shopApi", "updateTable", a.table, a.saveButton, a.progressBar).execute();
				return;
			}
			a.saving = false;
			a.saveButton.setVisibility(View.VISIBLE);
			a.progressBar.setVisibility(View.GONE);
			a.nameEdit.setError(ok(result) ? "该餐台名称已存在" : result.getResponse().getMessage());
			a.nameEdit.requestFocus();
			return;
		}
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
