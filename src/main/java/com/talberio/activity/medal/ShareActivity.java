/*
 * Shows the medal_share layout and, only when a member is logged in, records a page view for
 * /medal/wifi_share tagged with the member id.
 */
package com.talberio.activity.medal;

import android.annotation.SuppressLint;

import com.talberio.R;
import com.talberio.framework.BaseActivity2;

public class ShareActivity extends BaseActivity2 {
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initContent() {
		setContentView(R.layout.medal_share);
		
		super.initContent();
		
		if(session.isLoggedIn()) {
			trackPage("/medal/wifi_share", "mid=" + session.getMember().getId());
        }
		
	}
	
}
