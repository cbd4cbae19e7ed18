/*
 * Completes the category edit check. The found category is parsed only when the lookup succeeded.
 * A SaveTask for shopApi.updateCategory saves when the name is free or belongs to the category
 * being edited.
 */
package com.talberio.activity.shop;

import android.content.Context;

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
		SaveTask save = new SaveTask(screen, context, "shopApi", "updateCategory", screen.category, screen.saveButton, screen.progressBar);
		// Example: category 5 keeping its name finds id 5, so the flag is true and the save
		// proceeds; any other id marks the name field. On this screen the busy flag is submitting,
		// not saving.
		if (!save.saveIfFree(result, ok(result) && found.getId().equals(screen.category.getId()), screen.nameEdit, "该分类名称已存在"))
			screen.submitting = false;
	}
}
