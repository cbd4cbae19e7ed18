/*
 * Reads the saved account, password and sign-out flag from the app's settings. It logs in again
 * only when an account is saved, the member did not sign out and nobody is logged in yet. In that
 * case it calls memberApi.login on one background thread and stores the returned member. release
 * stops that thread.
 */
package com.talberio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talberio.R;
import com.talberio.framework.IApplication;
import com.talberio.obj.MemberObj;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's start-up data work, in the background until released: signs the saved member in
 * again (account and encoded password from the last login), unless they signed out.
 */
public class AppInitCallback {
	ExecutorService executor = Executors.newSingleThreadExecutor();

	public AppInitCallback(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.setting_app), Context.MODE_PRIVATE);
		final IApplication app = (IApplication) context.getApplicationContext();
		final Map<String, String> login = new LinkedHashMap<String, String>();
		login.put("account", preferences.getString("memberAcc", ""));
		// The stored value is sent as it is; "-" is used when nothing is stored.
		login.put("password", preferences.getString("memberPass", "-"));
		// Any one of these ends the constructor with no work queued.
		if (TextUtils.isEmpty(login.get("account")) || preferences.getInt("signout", 0) != 0 || app.isLoggedIn())
			return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Response response = app.getApiClient().call("memberApi", "login", JsonUtil.toJson(login));
				// Checked again because a login may have finished in the meantime, in which case
				// that member is kept.
				if (response.isSuccess() && !app.isLoggedIn())
					app.setMember(JsonUtil.fromJson(response.getResultJson(), MemberObj.class));
			}
		});
	}

	public void release() {
		// shutdownNow interrupts a login in progress and drops one still queued.
		executor.shutdownNow();
	}
}
