package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;

/**
 * The category name checked (shopApi.getValid*, 404 when it is free): then the
 * category is saved (shopApi.addCategory), else the name field tells it is taken.
 */
public class ValidCategoryTask extends ScreenTask<ShopCategoryAddActivity> {

	public ValidCategoryTask(ShopCategoryAddActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		ShopCategoryObj found = ok(result) ? ScreenTask.<ShopCategoryObj>read(result, ShopCategoryObj.class) : null;
		if (free(result)) {
			SaveTask save = new SaveTask(screen, context, "shopApi", "addCategory", screen.category, screen.saveButton, screen.loadingBar);
			save.execute();
			return;
		}
		screen.saving = false;
		screen.saveButton.setVisibility(View.VISIBLE);
		screen.loadingBar.setVisibility(View.GONE);
		screen.nameEdit.setError(ok(result) ? "该分类名称已存在" : result.getResponse().getMessage());
		screen.nameEdit.requestFocus();
	}
}
