/*
 * Dialog callback that runs the delete request for one category on the category grid screen.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.ShopCategoryObj;

/**
 * Deletes the category (shopApi.deleteCategory) once confirmed.
 */
public class DeleteCategoryConfirmListener implements DialogInterface.OnClickListener {
	final ShopCategoryActivity activity;
	final ShopCategoryObj category;

	public DeleteCategoryConfirmListener(ShopCategoryActivity activity, ShopCategoryObj category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity is passed as both the screen and the context, with the method name and the
		// category's id. The task is only created once the user confirms.
		new ReloadTask(activity, activity, "deleteCategory", category.getId()).execute();
	}
}
