/*
 * After the product name check, hands the save to SaveTask, treating the product as new.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ModelApi;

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
		// The save uses the screen's product, save button and loading bar, so SaveTask can restore
		// them on failure.
		SaveTask save = new SaveTask(screen, context, "shopApi", "addProduct", screen.product, screen.saveButton, screen.loadingBar);
		// The picked photo is carried along so it is uploaded in the background before the product
		// is sent.
		save.photo = screen.photo;
		// own is false because a new product has no name of its own to keep. When nothing is
		// saved, submitting is cleared so the form can be sent again.
		if (!save.saveIfFree(result, false, screen.nameInput, "该商品名称已存在"))
			screen.submitting = false;
	}
}
