/*
 * Passes productId as the call's argument. Without an onPostExecute override here, the result is
 * handled as ScreenTask handles it.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopProductObj;

/**
 * Asks for the order rows of a product (shopApi.getOrderDetailsByProductId).
 */
public class LoadOrderDetailsTask extends ScreenTask<ShopProductListActivity> {

	public LoadOrderDetailsTask(ShopProductListActivity activity, Context context, String service, String method, int productId, ShopProductObj product) {
		super(activity, context, service, method, productId);
	}
}
