/*
 * Sends the prepared update object. Once the server accepts it, the base class calls update, which
 * copies the new sex value onto the signed-in member.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class SexUpdateTask extends MemberUpdateTask {
	Integer sex;

	public SexUpdateTask(BaseActivity owner, Context context, String service, String method, Object obj, Integer sex) {
		super(owner, context, service, method, obj);
		this.sex = sex;
	}

	@Override
	void update(MemberObj member) {
		member.setSex(sex);
	}
}
