/*
 * Shows the event rules layout under the shared header, whose left button closes the screen.
 */
package com.gallenix.activity.activity;

import android.os.Bundle;
import android.view.View;

import com.gallenix.framework.IActivity;
import com.gallenix.util.CommonHeader;
import com.talberio.R;

/**
 * 
 * @ClassName: EventActionRuleActivity
 * @Description: 活动规则界面
 * 
 */
public class EventActionRuleActivity extends IActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_action_rule);

		dealHeader();

	}

	/**
	 * Sets the header title to the rules caption and hides the right button without removing its
	 * space, since INVISIBLE keeps its layout slot.
	 */
	private void dealHeader() {
		CommonHeader cHeader = new CommonHeader(this,
				new CommonHeader.HeaderOnClick() {
					@Override
					public void onClick(View view) {
						int id = view.getId();
						switch (id) {
						case R.id.header_left_ib:
							finish();
							break;
						}
					}
				});
		cHeader.h_center_tv.setText("活动规则");
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}

}
