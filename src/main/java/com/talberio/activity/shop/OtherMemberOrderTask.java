/*
 * A ScreenTask bound to ShopCategoryDoubleActivity with no extra argument. On success it appends
 * other orders' detail rows to the shared list in OrderSession, then redraws the menu and
 * recomputes its total.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;

import java.util.List;

/**
 * Loads the open orders of other members at the shop (shopApi.getOtherMemberOrder); their lines
 * join the session's, where the totals of this order leave them out.
 */
public class OtherMemberOrderTask extends ScreenTask<ShopCategoryDoubleActivity> {

	public OtherMemberOrderTask(ShopCategoryDoubleActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The loading indicator is hidden first so that it also ends on failure, and fail then
		// reports the result.
		screen.hideLoading();
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<ShopOrderObj> orders = read(result, new TypeToken<List<ShopOrderObj>>() {}.getType());
		for (ShopOrderObj order : orders)
			if (order.getDetails() != null && !order.getId().equals(screen.orderId))
				OrderSession.getOrderDetails().addAll(order.getDetails());
		screen.productAdapter.notifyDataSetChanged();
		screen.refreshTotal();
	}
}
