/*
 * Passes the whole response, failures included, to LoginActivity.onLoginResult, which does its own
 * checks.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * The login call; its answer goes to the login screen.
 */
public class LoginTask extends ApiTask {
	LoginActivity login;

	public LoginTask(LoginActivity login, Context context, String service, String method) {
		super(context, service, method);
		this.login = login;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		login.onLoginResult(result.getResponse());
	}
}
