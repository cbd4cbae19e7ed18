/*
 * Completes the order load for ShopOrderUpdateActivity. It copies the order, its detail list, its
 * type and its table into the activity, keeps the table and dinner time as they were loaded, and
 * reads the shop's switches. It then calls bindOrder, refreshes the adapter, resizes the product
 * list and updates the total, in that order.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.JsonUtil;

/**
 * Loads the order to change: its rows, its table, what its shop lets be entered (remark,
 * invoice) and, for takeaway, the shop's minimum.
 */
public class OrderDetailTask extends ApiTask {
	ShopOrderUpdateActivity activity;

	public OrderDetailTask(ShopOrderUpdateActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure only a toast is shown, and none of the activity's fields change.
		if (!result.getResponse().isSuccess()) {
			activity.showToast(result.getResponse().getMessage());
			return;
		}
		ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
		activity.order = o;
		// details is the order's own list, not a copy, so changes made through activity.details
		// also change o's details.
		activity.details = o.getDetails();
		activity.orderMode = o.getOrderType();
		// A ShopTableObj is rebuilt from the order's flat id, code and name fields.
		activity.table = new ShopTableObj();
		activity.table.setId(o.getTableId());
		activity.table.setCode(o.getTableCode());
		activity.table.setName(o.getTableName());
		// These are stored apart from table and order, so they keep the loaded values even if
		// those objects are replaced.
		activity.originalTableId = o.getTableId();
		activity.originalDinnerTime = o.getDinnerTime();
		activity.orderNumText.setText(o.getOrderNo());
		if (o.getShop() != null) {
			// Only an explicit 0 turns remark or invoice off; null or any other value gives 1.
			activity.remarkEnabled = Integer.valueOf(0).equals(o.getShop().getIsOpenRemark()) ? 0 : 1;
			activity.invoiceEnabled = Integer.valueOf(0).equals(o.getShop().getIsOpenInvoice()) ? 0 : 1;
			// The order type is unboxed here, so this line needs a non-null type. The minimum is
			// set only for type 2 with a shop amount; otherwise deliveryMinPrice keeps its earlier
			// value.
			if (o.getOrderType() == 2 && o.getShop().getTakeawayAmount() != null)
				activity.deliveryMinPrice = o.getShop().getTakeawayAmount();
		}
		// Runs only after every field above is set, because binding and totals read them.
		activity.bindOrder();
		activity.adapter.notifyDataSetChanged();
		activity.resizeProductList(-1);
		activity.updateTotal();
	}
}
