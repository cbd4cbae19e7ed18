package com.talberio.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate runs the steps a screen overrides, views first, then its
 * data.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		initViews();
		initContent();
		initActivity();
		loadContract();
		loadData();
	}

	protected void init() {
	}

	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initContent() {
	}

	protected void initActivity() {
	}

	protected void loadContract() {
	}

	protected void loadData() {
	}
}
