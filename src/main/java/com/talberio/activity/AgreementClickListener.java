/*
 * Holds the welcome screen and, on any click, starts ContractActivity from it on top of the
 * welcome screen.
 */
package com.talberio.activity;

import android.content.Intent;
import android.view.View;

/**
 * The agreement link of the guide: shows the user agreement.
 */
public class AgreementClickListener implements View.OnClickListener {
	WelcomeActivity welcome;

	public AgreementClickListener(WelcomeActivity welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(View v) {
		welcome.startActivity(new Intent(welcome, ContractActivity.class));
	}
}
