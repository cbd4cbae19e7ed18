/*
 * Radio listener on the table edit screen that stores isValid; only the normal button gives 1,
 * while any other id, including -1 for a cleared group, gives 0.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * The table's isValid: 1 when the first choice is checked, else 0.
 */
public class UpdateIsValidCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ShopTableUpdateActivity activity;

	public UpdateIsValidCheckListener(ShopTableUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.isValid = checkedId == R.id.radio_isvalid_normal ? 1 : 0;
	}
}
