/*
 * API task that sends the new member as the request object of the register call and passes the
 * server's response to the register screen when the call returns.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * The register call with the new member; its answer goes to the register screen.
 */
public class RegisterTask extends ApiTask {
	RegisterActivity register;

	public RegisterTask(RegisterActivity register, Context context, String service, String method, Object member, String account, String password) {
		super(context, service, method, member);
		this.register = register;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The response is passed on whatever the error code is, so the register screen has to
		// check the result itself.
		register.onRegisterResult(result.getResponse());
	}
}
