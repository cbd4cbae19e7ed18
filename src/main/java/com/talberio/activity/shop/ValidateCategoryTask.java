package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;

/**
 * The category name checked (shopApi.getValid*, 404 when it is free) or the category's own: then the
 * category is saved (shopApi.updateCategory), else the name field tells it is taken.
 */
public class ValidateCategoryTask extends ScreenTask<ShopCategoryUpdateActivity> {

	public ValidateCategoryTask(ShopCategoryUpdateActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		ShopCategoryObj found = ok(result) ? ScreenTask.<ShopCategoryObj>read(result, ShopCategoryObj.class) : null;
		if (free(result) || ok(result) && found.getId().equals(screen.category.getId())) {
			SaveTask save = new SaveTask(screen, context, "shopApi", "updateCategory", screen.category, screen.saveButton, screen.progressBar);
			save.execute();
			return;
		}
		screen.submitting = false;
		screen.saveButton.setVisibility(View.VISIBLE);
		screen.progressBar.setVisibility(View.GONE);
		screen.nameEdit.setError(ok(result) ? "该分类名称已存在" : result.getResponse().getMessage());
		screen.nameEdit.requestFocus();
	}
}
