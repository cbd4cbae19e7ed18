/*
 * Click listener for the welcome screen's start button. It picks one of three paths from the
 * intent's setting_show extra and the state of the agreement checkbox.
 */
package com.talberio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talberio.R;

/**
 * The guide's start button: once the agreement is accepted, the guide is done and the home
 * opens. Seen again from About, it only goes back.
 */
public class StartClickListener implements View.OnClickListener {
	WelcomeActivity welcome;

	public StartClickListener(WelcomeActivity welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(View v) {
		// A true setting_show means the guide was opened only for viewing, so the agreement is not
		// checked.
		if (welcome.getIntent().getBooleanExtra("setting_show", false)) {
			welcome.finish();
		} else if (!welcome.agreeCheckBox.isChecked()) {
			Toast.makeText(welcome, R.string.err_agreement, Toast.LENGTH_SHORT).show();
		} else {
			// Storing isFirstVisit as false in the app's preferences marks the guide as done, and
			// commit writes it synchronously before the home opens.
			welcome.getSharedPreferences(welcome.getString(R.string.setting_app), 0).edit().putBoolean("isFirstVisit", false).commit();
			welcome.startActivity(new Intent(welcome, FoodIndexActivity.class));
			welcome.finish();
		}
	}
}
