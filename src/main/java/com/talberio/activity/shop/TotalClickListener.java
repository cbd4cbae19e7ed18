/*
 * Click handler on the menu screen that checks the rows stored in OrderSession before moving on,
 * then starts the screen for the order type, with the order id under "id".
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talberio.obj.ShopOrderDetailObj;

/**
 * "Done" on the menu: with dishes of this order chosen (and a takeaway over the shop's minimum),
 * the next step of the order type opens: 1 the table, 2 the delivery address, 3 the review.
 */
public class TotalClickListener implements View.OnClickListener {
	final ShopCategoryDoubleActivity activity;

	public TotalClickListener(ShopCategoryDoubleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean chosen = false;
		// The session may hold rows of other orders, so only rows whose orderId equals this
		// screen's orderId count; getOrderId is dereferenced and must not be null.
		for (ShopOrderDetailObj d : OrderSession.getOrderDetails())
			chosen |= d.getOrderId().equals(activity.orderId);
		if (!chosen) {
			Toast.makeText(activity, "您还没有选择商品", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a minimum of 30 with 25 chosen stops here, while exactly 30 passes.
		if (activity.takeawayAmount > activity.totalAmount) {
			Toast.makeText(activity, "您选择的商品还没有达到商家外卖起送价，请继续点餐", Toast.LENGTH_SHORT).show();
			return;
		}
		// Order type 1 goes to the table screen, 2 to the takeaway screen, and every other value
		// to the submit screen.
		Class<?> next = activity.orderType == 1 ? ShopOrderSiteActivity.class : activity.orderType == 2 ? ShopOrderTakeawayActivity.class : ShopOrderSubmitActivity.class;
		activity.startActivity(new Intent(activity, next).putExtra("id", activity.orderId));
	}
}
