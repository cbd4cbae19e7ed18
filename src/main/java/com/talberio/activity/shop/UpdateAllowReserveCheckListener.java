/*
 * Radio listener on the table edit screen that stores allowReserve; any checked id other than the
 * true button, including -1 when the group is cleared, gives 0.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * The table's allowReserve: 1 when the first choice is checked, else 0.
 */
public class UpdateAllowReserveCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ShopTableUpdateActivity activity;

	public UpdateAllowReserveCheckListener(ShopTableUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.allowReserve = checkedId == R.id.radio_allowreserve_true ? 1 : 0;
	}
}
