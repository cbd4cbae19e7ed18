/*
 * Completes the add-table check by handing the table name lookup's reply to a SaveTask for
 * shopApi.addTable.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ModelApi;

/**
 * The table name checked (shopApi.getValid*, 404 when it is free): then the
 * table is saved (shopApi.addTable), else the name field tells it is taken.
 */
public class ValidTableAddTask extends ScreenTask<ShopTableAddActivity> {

	public ValidTableAddTask(ShopTableAddActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		SaveTask save = new SaveTask(screen, context, "shopApi", "addTable", screen.table, screen.saveButton, screen.progressBar);
		// A new table has no own row, so false is passed; a false return from saveIfFree clears
		// screen.saving.
		if (!save.saveIfFree(result, false, screen.nameEdit, "该餐台名称已存在"))
			screen.saving = false;
	}
}
