package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;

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
		ShopTableObj found = ok(result) ? ScreenTask.<ShopTableObj>read(result, ShopTableObj.class) : null;
		if (free(result)) {
			SaveTask save = new SaveTask(screen, context, "shopApi", "addTable", screen.table, screen.saveButton, screen.progressBar);
			save.execute();
			return;
		}
		screen.saving = false;
		screen.saveButton.setVisibility(View.VISIBLE);
		screen.progressBar.setVisibility(View.GONE);
		screen.nameEdit.setError(ok(result) ? "该餐台名称已存在" : result.getResponse().getMessage());
		screen.nameEdit.requestFocus();
	}
}
