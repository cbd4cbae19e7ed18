/*
 * Keeps takeawayFlag in step with the delivery radio group. The yes button gives 1, and any other
 * id, including -1 on a cleared group, gives 0.
 */
package com.talberio.activity.wifi;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * Whether the shared shop delivers: 1 when "yes" is checked.
 */
public class MemberShareTakeawayListener implements RadioGroup.OnCheckedChangeListener {
	MemberShareActivity activity;

	public MemberShareTakeawayListener(MemberShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.takeawayFlag = checkedId == R.id.radio_istakeaway_true ? 1 : 0;
	}
}
