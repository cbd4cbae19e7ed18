/*
 * Sets the huodong layout, then leaves the rest of view setup to BaseActivity.
 */
package com.talberio.activity;

import com.talberio.R;
import com.talberio.framework.BaseActivity;

public class HuodongActivity extends BaseActivity {
	
	@Override
	protected void initViews() {
		setContentView(R.layout.huodong);
		super.initViews();
	}
}
