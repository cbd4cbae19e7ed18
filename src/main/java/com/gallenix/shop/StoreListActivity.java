/*
 * Store list screen that inflates its layout, finds the list view in initControls, then runs the
 * base class setup.
 */
package com.gallenix.shop;

import android.widget.ListView;

import com.gallenix.framework.IActivity;
import com.talberio.R;

public class StoreListActivity extends IActivity {
	private ListView list_view;
	
	@Override
	protected void initControls() {
		setContentView(R.layout.storelist_main);
		list_view = (ListView) findViewById(R.id.list_view);
		
		super.initControls();
	}

}
