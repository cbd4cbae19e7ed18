/*
 * Dialog callback that carries out the chosen action for one category on the category grid screen.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.talberio.obj.DicObj;
import com.talberio.obj.ShopCategoryObj;

import java.util.List;

/**
 * The action chosen for a category: 1 opens its edit form, 2 asks before deleting it.
 */
public class CategoryActionClickListener implements DialogInterface.OnClickListener {
	final ShopCategoryActivity activity;
	final List<DicObj> actions;
	final int categoryId;

	public CategoryActionClickListener(ShopCategoryActivity activity, List<DicObj> actions, int categoryId) {
		this.activity = activity;
		this.actions = actions;
		this.categoryId = categoryId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes actions, so the list must be in the dialog's item order. The action's id,
		// not its position, picks the branch.
		if (actions.get(which).getId() == 1) {
			Intent intent = new Intent(activity, ShopCategoryUpdateActivity.class);
			// The edit screen receives the category id under the "id" extra.
			intent.putExtra("id", categoryId);
			activity.startActivity(intent);
			return;
		}
		// Any action id other than 1 leads here. If no category has categoryId, nothing happens.
		// If several match, one confirmation is shown for each.
		for (ShopCategoryObj category : activity.categories)
			if (category.getId() == categoryId)
				activity.showConfirmDialog("您确定要删除吗？", new DeleteCategoryConfirmListener(activity, category), null);
	}
}
