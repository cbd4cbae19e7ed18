/*
 * Keeps the edit form's isReserve in step with the reserve radio group; any checked id other than
 * the yes button gives 0.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * The shop's isReserve switch: 1 when "yes" is checked, else 0.
 */
public class ShopUpdateReserveListener implements RadioGroup.OnCheckedChangeListener {
	final ShopUpdateActivity activity;

	public ShopUpdateReserveListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.isReserve = checkedId == R.id.radio_isreserve_true ? 1 : 0;
	}
}
