/*
 * Radio group listener shared by the product add and edit screens; the constructor that was used
 * decides which screen's isTakeaway field receives the value.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * Whether the product can be taken away: 1 when "yes" is checked, else 0.
 */
public class TakeawayCheckListener implements RadioGroup.OnCheckedChangeListener {
	ShopProductAddActivity add;
	ShopProductUpdateActivity update;

	public TakeawayCheckListener(ShopProductAddActivity activity) {
		add = activity;
	}

	public TakeawayCheckListener(ShopProductUpdateActivity activity) {
		update = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int value = checkedId == R.id.lbl_shop_istakeaway_true ? 1 : 0;
		// Each constructor sets only one of add and update, so a null add means this listener
		// belongs to the edit screen.
		if (add != null)
			add.isTakeaway = value;
		else
			update.isTakeaway = value;
	}
}
