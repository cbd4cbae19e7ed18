/*
 * Sends the password call without a payload object and hands the raw response to the password
 * screen, which decides what to show on success or failure.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * The password change call; its answer goes to the password screen.
 */
public class PasswordUpdateTask extends ApiTask {
	ProfileEditPasswordActivity owner;

	public PasswordUpdateTask(ProfileEditPasswordActivity owner, Context context, String service, String method) {
		super(context, service, method);
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		owner.onPasswordResult(result.getResponse());
	}
}
