/*
 * API task that creates an order for either the shop page or the product page. The result is
 * stored in OrderSession, and the follow-up action depends on which screen started it.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.widget.Button;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;

import java.util.ArrayList;

/**
 * Creates an order (shopApi.addOrder) and makes it the session's cart order. From the shop page
 * the menu opens next; from a product the product goes into the new order.
 */
public class CreateOrderTask extends ScreenTask<Object> {
	/**
	 * Only the shop page constructor sets button; on the product path it stays null.
	 */
	Button button;

	public CreateOrderTask(ShopDetailActivity activity, android.content.Context context, String service, String method, ShopOrderObj order, Button button) {
		super(activity, context, service, method, order);
		this.button = button;
	}

	public CreateOrderTask(ShopProductDetailActivity activity, android.content.Context context, String service, String method, ShopOrderObj order, int tableIndex, int personCount) {
		super(activity, context, service, method, order);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Re-enabled before the result is checked, so the button works again after a failure too.
		if (button != null)
			button.setEnabled(true);
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopOrderObj order = read(result, ShopOrderObj.class);
		// A missing details list is replaced with an empty one, so later code can add rows to it.
		if (order.getDetails() == null)
			order.setDetails(new ArrayList<ShopOrderDetailObj>());
		OrderSession.setCurrentOrder(order);
		// A new order always starts with state 0 in the session.
		OrderSession.setOrderState(0);
		if (screen instanceof ShopDetailActivity) {
			ShopDetailActivity activity = (ShopDetailActivity) screen;
			activity.shopOrder = order;
			Intent intent = new Intent(activity, ShopCategoryDoubleActivity.class);
			// The menu receives the order's shop id under "id", not the order id.
			intent.putExtra("id", order.getShopId());
			activity.startActivity(intent);
		} else {
			((ShopProductDetailActivity) screen).addCurrentProductToOrder();
		}
	}
}
