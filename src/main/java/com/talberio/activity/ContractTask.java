/*
 * On an OK answer, the result JSON is read as a string, saved under "contract" in the setting_app
 * preferences and shown.
 */
package com.talberio.activity;

import android.content.Context;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.util.JsonUtil;

/**
 * Loads the user agreement's text, shows it and keeps it for later.
 */
public class ContractTask extends ApiTask {
	ContractActivity contract;

	public ContractTask(ContractActivity contract, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		this.contract = contract;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getError() == ErrorCode.OK) {
			String text = JsonUtil.fromJson(result.getResponse().getResultJson(), String.class);
			// commit writes synchronously before the text is displayed; mode 0 is private.
			contract.getSharedPreferences(contract.getString(R.string.setting_app), 0).edit().putString("contract", text).commit();
			contract.contractText.setText(text);
		} else {
			// On failure, the server's message is shown and the agreement text stays as it was.
			Toast.makeText(contract, result.getResponse().getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
