/*
 * Dialog callback on the product list that runs the delete request for one product.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.ShopProductObj;

/**
 * Deletes the product (shopApi.deleteProduct) once confirmed.
 */
public class DeleteProductListener implements DialogInterface.OnClickListener {
	final ShopProductListActivity activity;
	final ShopProductObj product;

	public DeleteProductListener(ShopProductListActivity activity, ShopProductObj product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity is passed as both the screen and the context, with the method name and the
		// product's id. Nothing is sent until the user confirms.
		new ReloadTask(activity, activity, "deleteProduct", product.getId()).execute();
	}
}
