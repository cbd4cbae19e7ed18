/*
 * API task run at launch. Its result decides between showing the update dialog and moving on to
 * the next page.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.framework.IApplication;
import com.talberio.obj.AppVersion;
import com.talberio.util.JsonUtil;

/**
 * The launcher's version check: a newer published version opens the update dialog; otherwise,
 * or when the check fails, the app goes on.
 */
public class VersionCheckTask extends ApiTask {
	MainActivity main;

	public VersionCheckTask(MainActivity main, Context context, String service, String method) {
		super(context, service, method);
		this.main = main;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Only an OK result is parsed; any other error skips the comparison and falls through to
		// the next page.
		if (result.getError() == ErrorCode.OK) {
			AppVersion version = JsonUtil.fromJson(result.getResponse().getResultJson(), AppVersion.class);
			// Compares integer version codes: a published 12 against an installed 11 opens the
			// dialog, while a published 11 or lower moves on.
			if (version.getVersionCode() > ((IApplication) main.getApplication()).getVersionCode()) {
				// Kept on the launcher so the update dialog can use it.
				main.version = version;
				main.showUpdateDialog();
				// Returning here keeps jumpToNextPage from running while the dialog is open.
				return;
			}
		}
		main.jumpToNextPage();
	}
}
