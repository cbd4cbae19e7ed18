/*
 * Lets the logged-in member change the mobile number. The field is prefilled from the session
 * member, and Save runs validateMobile and then starts a MobileUpdateTask with the new number.
 */
package com.talberio.activity.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class ProfileEditMobileActivity extends BaseActivity implements
		View.OnClickListener {

	EditText mobileInput;
	Button saveButton;

	MemberObj member;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_mobile);

		this.mobileInput = (EditText) findViewById(R.id.edt_mobile);
		this.saveButton = (Button) findViewById(R.id.btn_save);
		
		this.member = session.getMember();

		this.mobileInput.setText(member.getMobile());

		this.saveButton.setOnClickListener(this);

		super.initContent();
	}

	Boolean validateMobile() {
		this.mobileInput.setError(null);

		Boolean valid = true;

		// The checks stop at the first failure. Empty text gets err_empty_mobile. Otherwise the
		// length must be exactly 11 characters, so a 10-character entry such as 1380013800 gets
		// err_mobile. Only the length is checked, not which characters are used.
		if (TextUtils.isEmpty(this.mobileInput.getText().toString())) {
			this.mobileInput.setError(getString(R.string.err_empty_mobile));
			valid = false;
		} else if (this.mobileInput.getText().length() != 11) {
			this.mobileInput.setError(getString(R.string.err_mobile));
			valid = false;
		} 
		else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (this.validateMobile()) {
				String mobile = this.mobileInput.getText().toString();
				
				// Only the member id and the new mobile number are set on the update object.
				MemberObj obj = new MemberObj();
				obj.setId(this.member.getId());
				obj.setMobile(mobile);
				
				MobileUpdateTask task = new MobileUpdateTask(this, this, "memberApi", "update", obj, mobile);
				task.execute();
			}
			break;
		}
	}

}
