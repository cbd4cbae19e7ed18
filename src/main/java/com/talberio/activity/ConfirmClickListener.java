package com.talberio.activity;

import android.view.View;

/**
 * The agreement's OK button: back to where it was opened from.
 */
public class ConfirmClickListener implements View.OnClickListener {
	ContractActivity contract;

	public ConfirmClickListener(ContractActivity contract) {
		this.contract = contract;
	}

	@Override
	public void onClick(View v) {
		contract.finish();
	}
}
