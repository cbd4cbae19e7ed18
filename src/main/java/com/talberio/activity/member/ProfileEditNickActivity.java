/*
 * Edits the member's account name and nickname together. Both fields are prefilled from the
 * session member, validateInput checks them in order, and a NicknameUpdateTask is started with
 * both values once they pass.
 */
package com.talberio.activity.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class ProfileEditNickActivity extends BaseActivity implements
		View.OnClickListener {

	EditText accountInput;
	EditText nicknameInput;
	Button saveButton;

	MemberObj member;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_nick);

		this.accountInput = (EditText) findViewById(R.id.edt_account);
		this.nicknameInput = (EditText) findViewById(R.id.edt_nickname);
		this.saveButton = (Button) findViewById(R.id.btn_save);

		this.member = session.getMember();

		this.accountInput.setText(member.getAccount());
		this.nicknameInput.setText(member.getName());

		this.saveButton.setOnClickListener(this);

		super.initContent();
	}

	Boolean validateInput() {
		this.accountInput.setError(null);
		this.nicknameInput.setError(null);

		Boolean valid = true;

		// The checks run in order and stop at the first failure, and focus moves to the failing
		// field. For example, a 5-character account gets err_invalid_account and the nickname is
		// not checked at all.
		if (TextUtils.isEmpty(this.accountInput.getText().toString())) {
			this.accountInput.setError(getString(R.string.err_empty_account));
			this.accountInput.requestFocus();
			valid = false;
		} else {
			// The account length must be within 6 to 20 characters inclusive, so both 6 and 20
			// pass.
			if (this.accountInput.getText().length() < 6
					|| this.accountInput.getText().length() > 20) {
				this.accountInput
						.setError(getString(R.string.err_invalid_account));
				this.accountInput.requestFocus();
				valid = false;
			} else {
				if (TextUtils.isEmpty(this.nicknameInput.getText().toString())) {
					this.nicknameInput
							.setError(getString(R.string.err_empty_nickname));
					this.nicknameInput.requestFocus();
					valid = false;
				} else if (this.nicknameInput.getText().length() < 2
						|| this.nicknameInput.getText().length() > 15) {
					this.nicknameInput
							.setError(getString(R.string.err_invalid_nickname));
					this.nicknameInput.requestFocus();
					valid = false;
				} else {
					valid = true;
				}
			}
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (this.validateInput()) {
				String account = this.accountInput.getText().toString();
				String nickname = this.nicknameInput.getText().toString();
				
				// The update object holds only the id, account and nickname, and the same two
				// strings are also handed to the task.
				MemberObj obj = new MemberObj();
				obj.setId(this.member.getId());
				obj.setAccount(account);
				obj.setName(nickname);
				
				NicknameUpdateTask task = new NicknameUpdateTask(this, this, "memberApi", "update", obj, account, nickname);
				task.execute();
			}
			break;
		}
	}

}
