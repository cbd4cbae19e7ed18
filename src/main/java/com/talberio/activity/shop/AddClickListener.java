/*
 * The plus button of the order site screen. The shared step helper is also used by the update
 * screen's plus button.
 */
package com.talberio.activity.shop;

import android.view.View;
import android.widget.EditText;

/**
 * Changes the person count of ShopOrderSiteActivity by 1; an empty count becomes 1 and it never goes below 1.
 */
public class AddClickListener implements View.OnClickListener {
	ShopOrderSiteActivity activity;

	public AddClickListener(ShopOrderSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		step(activity.qtyEdit, 1);
	}

	/** Changes the count in the field by delta; an empty count becomes 1 and it never goes below 1. */
	static void step(EditText qty, int delta) {
		String s = qty.getText().toString();
		// Example: "3" with delta 1 gives 4, and "1" with delta -1 stays 1. Text that is not a
		// number makes parseInt throw.
		qty.setText(String.valueOf(s.isEmpty() ? 1 : Math.max(1, Integer.parseInt(s) + delta)));
	}
}
