/*
 * Sends the prepared update object. Once the server accepts it, the base class calls update, which
 * copies both the new account and the new name onto the signed-in member.
 */
package com.talberio.activity.member;

import android.content.Context;

import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class NicknameUpdateTask extends MemberUpdateTask {
	String account;
	String nickname;

	public NicknameUpdateTask(BaseActivity owner, Context context, String service, String method, Object obj, String account, String nickname) {
		super(owner, context, service, method, obj);
		this.account = account;
		this.nickname = nickname;
	}

	@Override
	void update(MemberObj member) {
		member.setAccount(account);
		member.setName(nickname);
	}
}
