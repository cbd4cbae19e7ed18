/*
 * Appends a blank attribute, with an empty name and price 0.0, to the add screen's list, then has
 * the screen resize the list to fit the new row.
 */
package com.talberio.activity.shop;

import android.view.View;

import com.talberio.obj.ShopProductAttributesObj;

/**
 * Adds an empty attribute row to fill in.
 */
public class AddAttributeListener implements View.OnClickListener {
	final ShopProductAddActivity activity;

	public AddAttributeListener(ShopProductAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShopProductAttributesObj attribute = new ShopProductAttributesObj();
		attribute.setName("");
		attribute.setPrice(0.0);
		activity.attributes.add(attribute);
		activity.updateListHeight();
	}
}
