/*
 * Fills ShopCategoryUpdateActivity's form once the category arrives, and keeps the object and its
 * shopId on the screen for the later save and name check.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.R;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;

/**
 * Loads the category (shopApi.getShopCategoryObj) into its edit form; its shop is the one the
 * name is checked in.
 */
public class ShopCategoryLoadTask extends ScreenTask<ShopCategoryUpdateActivity> {

	public ShopCategoryLoadTask(ShopCategoryUpdateActivity activity, Context context, String service, String method, int categoryId) {
		super(activity, context, service, method, categoryId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The spinner is hidden before the result is checked, so it also goes away on failure.
		screen.progressBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopCategoryObj category = read(result, ShopCategoryObj.class);
		screen.category = category;
		screen.shopId = category.getShopId();
		screen.nameEdit.setText(category.getName());
		screen.sortEdit.setText(String.valueOf(category.getSort()));
		screen.remarkEdit.setText(category.getRemark());
		// Only type 1 selects the system-type button; any other value, null included, selects the
		// user type.
		screen.typeGroup.check(Integer.valueOf(1).equals(category.getType()) ? R.id.rb_shop_category_systype : R.id.rb_shop_category_usertype);
	}
}
