/*
 * Sends the prepared update object. Once the server accepts it, the base class calls update, which
 * copies the new email onto the signed-in member.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class EmailUpdateTask extends MemberUpdateTask {
	String email;

	public EmailUpdateTask(BaseActivity owner, Context context, String service, String method, Object obj, String email) {
		super(owner, context, service, method, obj);
		this.email = email;
	}

	@Override
	void update(MemberObj member) {
		member.setEmail(email);
	}
}
