/*
 * Sends the prepared update object. Once the server accepts it, the base class calls update, which
 * copies the new mobile number onto the signed-in member.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class MobileUpdateTask extends MemberUpdateTask {
	String mobile;

	public MobileUpdateTask(BaseActivity owner, Context context, String service, String method, Object obj, String mobile) {
		super(owner, context, service, method, obj);
		this.mobile = mobile;
	}

	@Override
	void update(MemberObj member) {
		member.setMobile(mobile);
	}
}
