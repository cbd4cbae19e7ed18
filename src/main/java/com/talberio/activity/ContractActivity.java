/*
 * Shows the contract text from the app's shared preferences and fetches it from the server only
 * when no text is stored. The OK button is handled by ConfirmClickListener.
 */
package com.talberio.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;

public class ContractActivity extends BaseActivity {
	
	TextView contractText;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.contract);
		contractText = (TextView) findViewById(R.id.txt_contract);		
		findViewById(R.id.btn_ok).setOnClickListener(
				new ConfirmClickListener(this));
		super.initViews();
	}
	
	@Override
	protected void loadContract() {
		SharedPreferences sp = getSharedPreferences(getString(R.string.setting_app), 0);
		// A missing key defaults to "", so both an absent value and an empty value trigger the
		// server request.
		String contract = sp.getString("contract", "");
		if (TextUtils.isEmpty(contract)) {
			new ContractTask(this, this, "wifiApi", "getContract", 1).execute();
		} else {
			contractText.setText(contract);
		}
		super.loadContract();
	}
}
