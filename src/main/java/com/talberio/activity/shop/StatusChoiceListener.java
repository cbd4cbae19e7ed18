/*
 * Choice in the order-state dialog: it stores the index and the chosen state's id on the order
 * list, closes the dialog and reloads the orders of the current OrderSession member.
 */
package com.talberio.activity.shop;

import android.content.DialogInterface;

/**
 * The state chosen in "my orders" filters its list.
 */
public class StatusChoiceListener implements DialogInterface.OnClickListener {
	ShopOrderListActivity activity;

	public StatusChoiceListener(ShopOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedIndex = which;
		activity.statusFilter = activity.statusList.get(which).getId();
		dialog.dismiss();
		new LoadOrdersTask(activity).execute(OrderSession.getMember().getId());
	}
}
