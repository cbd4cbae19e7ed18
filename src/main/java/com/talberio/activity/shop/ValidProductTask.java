/*
 * Completes the product edit check. A found product is parsed only when the lookup succeeded. The
 * name counts as free when the lookup failed or found this same product, and SaveTask then takes
 * the product and its photo to shopApi.updateProduct.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;

/**
 * The product name checked (shopApi.getValid*, 404 when it is free) or the product's own: then the
 * product is saved (shopApi.updateProduct), else the name field tells it is taken.
 */
public class ValidProductTask extends ScreenTask<ShopProductUpdateActivity> {

	public ValidProductTask(ShopProductUpdateActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// found stays null after a failed lookup; the && below reads it only when ok(result)
		// holds. Example: keeping a product's own name finds its own id, so the save goes ahead.
		ShopProductObj found = ok(result) ? ScreenTask.<ShopProductObj>read(result, ShopProductObj.class) : null;
		SaveTask save = new SaveTask(screen, context, "shopApi", "updateProduct", screen.product, screen.saveButton, screen.progressBar);
		// Set before saveIfFree so the photo goes with the save.
		save.photo = screen.photo;
		if (!save.saveIfFree(result, ok(result) && found.getId().equals(screen.product.getId()), screen.nameEdit, "该商品名称已存在"))
			screen.saving = false;
	}
}
