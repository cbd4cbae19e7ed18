/*
 * Entry screen of the medal pages: it shows medal_index, logs a page view for logged-in members,
 * and opens the share, food or active screen when handleAction receives the matching action name.
 */
package com.talberio.activity.medal;

import android.content.Intent;

import com.talberio.R;
import com.talberio.framework.BaseActivity2;

public class MainActivity extends BaseActivity2 {
	
	@Override
	protected String handleAction(String action, String value) {
		// The three checks are separate ifs, but the names differ, so at most one screen starts.
		// An unknown action starts nothing. action must be non-null because equals is called on
		// it.
		if (action.equals("share"))
			startActivity(new Intent(this, ShareActivity.class));
		
		if (action.equals("food"))
			startActivity(new Intent(this, FoodActivity.class));
		
		if (action.equals("active"))
			startActivity(new Intent(this, ActiveActivity.class));
			
		return result;
	}
	
	@Override
	protected void initContent() {
		setContentView(R.layout.medal_index);
		
		super.initContent();
		
		if(session.isLoggedIn()) {
			trackPage("/medal/wifi_main", "mid=" + session.getMember().getId());
        }
		
	}
	
}
