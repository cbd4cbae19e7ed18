/*
 * Subclasses hold the new value and override update to copy it onto the session's member. The copy
 * runs only after the server returns ErrorCode.OK, so the local profile never takes a value the
 * server refused. The screen closes only after that copy.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.activity.Session;
import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

/**
 * A profile edit sent as memberApi.update: once the server takes it, the signed-in member gets the
 * new value and the edit screen closes; else the server's message is shown.
 */
public class MemberUpdateTask extends ApiTask {
	BaseActivity owner;

	public MemberUpdateTask(BaseActivity owner, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getError() == ErrorCode.OK) {
			update(Session.getMember());
			owner.finish();
		} else {
			owner.showError(result.getResponse().getMessage());
		}
	}

	void update(MemberObj member) {
	}
}
