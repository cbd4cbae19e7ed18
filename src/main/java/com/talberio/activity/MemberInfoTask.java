/*
 * ids[0] is the member id. The call runs in the background, and onPostExecute replaces the session
 * member on the main thread.
 */
package com.talberio.activity;

import android.os.AsyncTask;

import com.talberio.obj.MemberObj;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

/**
 * After a login: loads the member's full record (medals, order count) by id, keeps the medal
 * logs gathered meanwhile, and closes the login screen.
 */
public class MemberInfoTask extends AsyncTask<Integer, Void, Response> {
	LoginActivity login;

	public MemberInfoTask(LoginActivity login) {
		this.login = login;
	}

	@Override
	protected Response doInBackground(Integer... ids) {
		return Session.getApiClient().call("memberApi", "getObj", String.valueOf(ids[0]));
	}

	@Override
	protected void onPostExecute(Response response) {
		if (response.isSuccess()) {
			MemberObj member = JsonUtil.fromJson(response.getResultJson(), MemberObj.class);
			// Copies the medal logs from the current session member to the new record, so this
			// needs an existing member in Session.
			member.setMedalLogs(Session.getMember().getMedalLogs());
			Session.setMember(member);
		}
		// The login screen closes even when loading the record failed.
		login.finish();
	}
}
