/*
 * Re-runs the member's order list with the text entered in the search box of "my orders".
 */
package com.talberio.activity.shop;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search text of "my orders", when sent, filters the orders by number or shop name.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	ShopOrderListActivity activity;

	public SearchEditorActionListener(ShopOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyword is stored on the screen before the reload, so the load task can use it.
		activity.keyword = v.getText().toString().trim();
		new LoadOrdersTask(activity).execute(OrderSession.getMember().getId());
		// Returning true marks the editor action as handled.
		return true;
	}
}
