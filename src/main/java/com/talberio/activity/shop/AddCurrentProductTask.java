/*
 * Only narrows the constructor. The call, the line added to the order and the cart count update
 * all come from AddProductTask unchanged.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;

/**
 * Adds the product on the detail page to the session's order, as AddProductTask.
 */
public class AddCurrentProductTask extends AddProductTask {
	public AddCurrentProductTask(ShopProductDetailActivity activity, Context context, String service, String method, ShopOrderDetailObj detail, ShopOrderObj order) {
		super(activity, context, service, method, detail, order);
	}
}
