/*
 * Pass-through screen: it fetches the order given as orderId and makes it the shared OrderSession
 * order, with an empty detail list and state 1. It then opens the two-pane category menu of the
 * shop given as id.
 */
package com.talberio.activity.shop;

import android.content.Intent;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

import java.util.ArrayList;

/**
 * Enters the shop ("id") to order dishes for an order already made ("orderId", e.g. a
 * reservation): the order becomes the one being added to, and the shop's menu opens.
 */
public class ShopHomeActivity extends BaseActivity {

	@Override
	protected void loadData() {
		showLoading();
		// A missing orderId or id extra becomes 0.
		new ApiTask(this, "shopApi", "getOrderDetail", getIntent().getIntExtra("orderId", 0)) {
			@Override
			protected void onPostExecute(ModelApi result) {
				hideLoading();
				if (result.getResponse().isSuccess()) {
					ShopOrderObj order = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
					OrderSession.setCurrentOrder(order);
					OrderSession.setOrderDetails(new ArrayList<com.talberio.obj.ShopOrderDetailObj>());
					OrderSession.setOrderState(1);
					startActivity(new Intent(ShopHomeActivity.this, ShopCategoryDoubleActivity.class).putExtra("id", getIntent().getIntExtra("id", 0)));
				} else {
					showToast(result.getResponse().getMessage());
				}
				// This runs on success and on failure alike, so the screen always closes itself
				// once the load ends.
				finish();
			}
		}.execute();
	}
}
