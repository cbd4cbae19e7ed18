/*
 * TextWatcher on ShopOrderUpdateActivity's person count. Only afterTextChanged acts: it scans
 * details for rows whose product type is 1.
 */
package com.talberio.activity.shop;

import android.text.Editable;
import android.text.TextWatcher;

import com.talberio.obj.ShopOrderDetailObj;

/**
 * Dine-in teas are served one per person: a changed person count marks the order's tea row to
 * take that count when the order is saved.
 */
public class PersonCountWatcher implements TextWatcher {
	ShopOrderUpdateActivity activity;

	public PersonCountWatcher(ShopOrderUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit rescans all rows. If several rows have a type 1 product, the last one sets
		// editDetailId, and a row with a null product type never matches.
		for (ShopOrderDetailObj d : activity.details)
			if (d.getProduct() != null && Integer.valueOf(1).equals(d.getProduct().getType()))
				activity.editDetailId = d.getId();
	}
}
