/*
 * Completes the add-category check by handing the name lookup's reply to a SaveTask built for
 * shopApi.addCategory.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ModelApi;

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
		// Adding has no own row, so false is passed and any category found makes the name taken. A
		// false return clears screen.saving; a true one leaves it set.
		SaveTask save = new SaveTask(screen, context, "shopApi", "addCategory", screen.category, screen.saveButton, screen.loadingBar);
		if (!save.saveIfFree(result, false, screen.nameEdit, "该分类名称已存在"))
			screen.saving = false;
	}
}
