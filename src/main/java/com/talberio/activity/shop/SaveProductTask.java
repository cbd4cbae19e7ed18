package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;

/**
 * The product name checked (shopApi.getValid*, 404 when it is free): then the
 * product is saved (shopApi.addProduct), else the name field tells it is taken.
 */
public class SaveProductTask extends ScreenTask<ShopProductAddActivity> {

	public SaveProductTask(ShopProductAddActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		ShopProductObj found = ok(result) ? ScreenTask.<ShopProductObj>read(result, ShopProductObj.class) : null;
		if (free(result)) {
			SaveTask save = new SaveTask(screen, context, "shopApi", "addProduct", screen.product, screen.saveButton, screen.loadingBar);
			save.photo = screen.photo;
			save.execute();
			return;
		}
		screen.submitting = false;
		screen.saveButton.setVisibility(View.VISIBLE);
		screen.loadingBar.setVisibility(View.GONE);
		screen.nameInput.setError(ok(result) ? "该商品名称已存在" : result.getResponse().getMessage());
		screen.nameInput.requestFocus();
	}
}
