/*
 * Completes the order load for ShopOrderSiteUpdateActivity. It keeps the order and copies its
 * table, person count and remark into the form fields that the screen's minus button and table
 * selection work on.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.JsonUtil;

/**
 * Loads the dine-in order being changed: its table, person count and remark.
 */
public class OrderLoadTask extends ApiTask {
	ShopOrderSiteUpdateActivity activity;

	public OrderLoadTask(ShopOrderSiteUpdateActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The loading indicator is hidden before the success check, so it also goes away on
		// failure; a failed load leaves the form unchanged and shows no message.
		activity.hideLoading();
		if (!result.getResponse().isSuccess())
			return;
		ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
		activity.order = o;
		// selectedTable is rebuilt from the order's flat fields, so the form starts with the
		// order's own table selected.
		activity.selectedTable = new ShopTableObj();
		activity.selectedTable.setId(o.getTableId());
		activity.selectedTable.setCode(o.getTableCode());
		activity.selectedTable.setName(o.getTableName());
		// The edit field shows the table code, while selectedTable also keeps the id and the name.
		activity.tableEdit.setText(o.getTableCode());
		// This text is what the minus button steps down from.
		activity.qtyEdit.setText(String.valueOf(o.getPersonCount()));
		activity.remarkEdit.setText(o.getRemark());
	}
}
