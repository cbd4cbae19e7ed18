/*
 * Refills the filter's typeList and then opens the type dialog. A failed call leaves the list
 * unchanged and opens no dialog.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.DicObj;

import java.util.List;

/**
 * Loads the shop types (shopApi.getShopTypes) for the filter, 全部 (all) first, and opens the
 * type choice.
 */
public class LoadShopTypesTask extends ScreenTask<ShopFilterActivity> {

	public LoadShopTypesTask(ShopFilterActivity activity, Context context, String service, String method, int n) {
		// n is passed on as the call's argument.
		super(activity, context, service, method, n);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<DicObj> types = read(result, new TypeToken<List<DicObj>>() {}.getType());
		screen.typeList.clear();
		// The 全部 row, with id 0, goes first. Dialog index 0 therefore means no type criterion, the
		// same rule the select listeners use.
		screen.typeList.add(new DicObj(0, "全部", 0));
		screen.typeList.addAll(types);
		screen.showTypeDialog();
	}
}
