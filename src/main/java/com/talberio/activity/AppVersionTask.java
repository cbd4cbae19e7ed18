/*
 * On an OK answer, parses the AppVersion, stores it on About and compares its versionCode with the
 * running app's. A newer code shows its version text and the upgrade button; otherwise it shows
 * the no-update text and hides the button.
 */
package com.talberio.activity;

import android.content.Context;
import android.view.View;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.AppVersion;
import com.talberio.util.JsonUtil;

/**
 * About's version check: offers the update button when a newer version is published.
 */
public class AppVersionTask extends ApiTask {
	AboutActivity about;

	public AppVersionTask(AboutActivity about, Context context, String service, String method) {
		super(context, service, method);
		this.about = about;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A failed call leaves the text and the button as they were.
		if (result.getError() != ErrorCode.OK)
			return;
		about.appVersion = JsonUtil.fromJson(result.getResponse().getResultJson(), AppVersion.class);
		// Strictly greater: an equal code counts as no update.
		if (about.appVersion.getVersionCode() > Session.app().getVersionCode()) {
			about.newVersionText.setText("有新版本v" + about.appVersion.getVersion());
			about.upgradeButton.setVisibility(View.VISIBLE);
		} else {
			about.newVersionText.setText(R.string.info_no_new_version);
			about.upgradeButton.setVisibility(View.GONE);
		}
	}
}
