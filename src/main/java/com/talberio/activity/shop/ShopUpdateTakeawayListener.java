/*
 * Keeps the edit form's isTakeaway in step with the takeaway radio group: the yes button gives 1,
 * and any other checked id gives 0.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * The shop's isTakeaway switch: 1 when "yes" is checked, else 0.
 */
public class ShopUpdateTakeawayListener implements RadioGroup.OnCheckedChangeListener {
	final ShopUpdateActivity activity;

	public ShopUpdateTakeawayListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.isTakeaway = checkedId == R.id.radio_istakeaway_true ? 1 : 0;
	}
}
