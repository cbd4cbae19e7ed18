/*
 * Dialog callback on the table list that hands one table to the screen for deletion.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

import com.talberio.obj.ShopTableObj;

/**
 * Deletes the table once confirmed.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ShopTableListActivity activity;
	final ShopTableObj table;

	public DeleteConfirmListener(ShopTableListActivity activity, ShopTableObj table) {
		this.activity = activity;
		this.table = table;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The screen's deleteTable carries out the request; this listener only remembers which
		// table to pass.
		activity.deleteTable(table);
	}
}
