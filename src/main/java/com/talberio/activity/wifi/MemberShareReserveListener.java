/*
 * Keeps the share form's reserveFlag in step with its radio group. Any checked id other than the
 * yes button gives 0, including -1 when the group is cleared.
 */
package com.talberio.activity.wifi;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * Whether the shared shop takes reservations: 1 when "yes" is checked.
 */
public class MemberShareReserveListener implements RadioGroup.OnCheckedChangeListener {
	MemberShareActivity activity;

	public MemberShareReserveListener(MemberShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.reserveFlag = checkedId == R.id.radio_isreserve_true ? 1 : 0;
	}
}
