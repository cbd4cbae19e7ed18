/*
 * Radio listener that compares the checked button id with each product id, so every tea's radio
 * button must carry its product's id. A match sets productId, selectedProduct and unitPrice on the
 * dine-in screen, and no match leaves the earlier choice as it was.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.obj.ShopProductObj;

/**
 * The tea checked on the dine-in screen becomes its chosen product.
 */
public class TeaCheckListener implements RadioGroup.OnCheckedChangeListener {
	ShopOrderSiteActivity activity;

	public TeaCheckListener(ShopOrderSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (ShopProductObj p : activity.productList)
			if (p.getId() == checkedId) {
				activity.productId = p.getId();
				activity.selectedProduct = p;
				activity.unitPrice = p.getUnitPrice();
			}
	}
}
