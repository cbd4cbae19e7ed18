/*
 * Positive-button handler of the table dialog. It reads the chosen table, its index and the person
 * count from ShopTableDialogBuilder and hands them to ShopProductDetailActivity.createOrder.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talberio.dialog.ShopTableDialogBuilder;

/**
 * The table chosen in the dialog: a new order at it starts, for the persons given.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
	final ShopProductDetailActivity activity;
	final ShopTableDialogBuilder builder;

	public OkClickListener(ShopProductDetailActivity activity, ShopTableDialogBuilder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When no table is picked, only a toast is shown and createOrder is not called.
		if (builder.getTable() == null) {
			Toast.makeText(activity, "请选择餐台", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.createOrder(builder.getTable(), builder.getTableIndex(), builder.getPersonCount());
	}
}
