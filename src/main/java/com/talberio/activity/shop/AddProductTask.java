/*
 * The returned line gets its product from the detail that was sent, kept in obj, before it joins
 * the order. After the add, the screen's detailCount and cart badge are set to the detail list
 * size, so they count lines rather than quantities. On failure the order is left unchanged.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;

/**
 * Adds a dish to the session's order (shopApi.addOrderDetail); the stored line joins the order and
 * the cart count goes up.
 */
public class AddProductTask extends ScreenTask<ShopProductDetailActivity> {
	final ShopOrderObj order;

	public AddProductTask(ShopProductDetailActivity activity, Context context, String service, String method, ShopOrderDetailObj detail, ShopOrderObj order) {
		super(activity, context, service, method, detail);
		this.order = order;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopOrderDetailObj line = read(result, ShopOrderDetailObj.class);
		line.setProduct(((ShopOrderDetailObj) obj).getProduct());
		order.getDetails().add(line);
		screen.detailCount = order.getDetails().size();
		screen.cartCountText.setText(String.valueOf(screen.detailCount));
		Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show();
	}
}
