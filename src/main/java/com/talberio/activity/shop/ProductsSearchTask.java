/*
 * Stores the shop's products in the order session and, when a category is already selected,
 * redraws that category's products.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;

import java.util.List;

/**
 * Loads the shop's products into the session (shopApi.getProductsBySearch) and shows those of the
 * selected category.
 */
public class ProductsSearchTask extends ScreenTask<ShopCategoryDoubleActivity> {

	public ProductsSearchTask(ShopCategoryDoubleActivity activity, Context context, String service, String method) {
		// The call carries no argument object.
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		OrderSession.setProducts(ScreenTask.<List<ShopProductObj>>read(result, new TypeToken<List<ShopProductObj>>() {}.getType()));
		// When no category is selected (styleId 0 or less), the session is filled but nothing is
		// redrawn.
		if (screen.styleId > 0)
			screen.refreshProducts(screen.styleId);
	}
}
