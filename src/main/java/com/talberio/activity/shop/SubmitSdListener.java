/*
 * Click handler on the order detail screen that finds the order's tea row, picks the change screen
 * from the order type, and starts it with the shop, order and tea ids.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;

/**
 * Opens the change screen of the order's own fields: table and tea, delivery, or reservation, by order type.
 */
public class SubmitSdListener implements View.OnClickListener {
	ShopOrderDetailActivity activity;

	public SubmitSdListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// -1 stays when no row holds a product of type 1; if several rows do, the last one in
		// details wins.
		int tea = -1, teaDetail = -1;
		for (com.talberio.obj.ShopOrderDetailObj d : activity.details)
			if (d.getProduct() != null && Integer.valueOf(1).equals(d.getProduct().getType())) {
				tea = d.getProductId();
				teaDetail = d.getId();
			}
		// Type 2 opens the takeaway screen, type 3 the reservation screen, and any other value the
		// dine-in screen.
		Class<?> screen = activity.order.getOrderType() == 2 ? ShopOrderTakeawayUpdateActivity.class : activity.order.getOrderType() == 3 ? ShopOrderReserveUpdateActivity.class : ShopOrderSiteUpdateActivity.class;
		activity.startActivity(new Intent(activity, screen).putExtra("shopId", activity.order.getShopId()).putExtra("orderId", activity.order.getId()).putExtra("teaId", tea).putExtra("teaDetailId", teaDetail));
	}
}
