/*
 * Changes the member's password. validateInput checks the new and confirm fields, and onClick
 * encrypts the passwords with FormatUtil.encrypt and sends id, oldPassword and newPassword through
 * a PasswordUpdateTask. onPasswordResult takes a Response. On success it stores the encrypted new
 * password in shared preferences and shows a confirmation. On failure it shows the message either
 * on the old-password field or as a general error.
 */
package com.talberio.activity.member;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;
import com.talberio.util.Argument;
import com.talberio.util.FormatUtil;
import com.talberio.util.Response;

public class ProfileEditPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	Button saveButton;

	MemberObj member;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_password);

		this.oldPasswordInput = (EditText) findViewById(R.id.edt_old_password);
		this.newPasswordInput = (EditText) findViewById(R.id.edt_new_password);
		this.confirmPasswordInput = (EditText) findViewById(R.id.edt_confirm_password);
		this.saveButton = (Button) findViewById(R.id.btn_save);

		this.member = session.getMember();

		this.saveButton.setOnClickListener(this);

		super.initContent();
	}

	/**
	 * On success, the new password is read again from the input field, so the field must still
	 * hold the value that was sent. The stored value is encrypted the same way as the value sent
	 * to the server.
	 */
	void onPasswordResult(Response response) {
		if (response.isSuccess()) {
			SharedPreferences.Editor editor = getSharedPreferences(
					getString(R.string.setting_app), MODE_PRIVATE).edit();
			// The encrypted password is saved under the memberPass key in the preferences file
			// named by R.string.setting_app, and commit writes it synchronously.
			editor.putString(
					"memberPass",
					FormatUtil.encrypt(this.newPasswordInput.getText()
							.toString()));
			editor.commit();

			this.showAlert(getString(R.string.info_change_password_ok),
					new PasswordChangeOkListener(this));
		} else {
			String message = response.getMessage();
			switch (response.getCode()) {
			// 501: the old password was rejected
			case 501:
				this.oldPasswordInput.setError(message);
				this.oldPasswordInput.requestFocus();
				break;
			default:
				// Any code other than 501 shows the server message in a general error display.
				this.showError(message);
				break;
			}
		}
	}

	/**
	 * The old-password field is only cleared of errors here and is never validated, so it may be
	 * left empty.
	 */
	Boolean validateInput() {
		this.oldPasswordInput.setError(null);
		this.newPasswordInput.setError(null);
		this.confirmPasswordInput.setError(null);

		Boolean valid = true;

		// The checks stop at the first failure. The new password must be non-empty and at least 6
		// characters long, and the confirmation must be non-empty and exactly equal to it. For
		// example, abc12 fails the length check before the confirmation is looked at.
		if (TextUtils.isEmpty(this.newPasswordInput.getText().toString())) {
			this.newPasswordInput
					.setError(getString(R.string.err_empty_new_password));
			this.newPasswordInput.requestFocus();
			valid = false;
		} else if (this.newPasswordInput.getText().length() < 6) {
			this.newPasswordInput
					.setError(getString(R.string.err_invalid_new_password));
			this.newPasswordInput.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(this.confirmPasswordInput.getText()
				.toString())) {
			this.confirmPasswordInput
					.setError(getString(R.string.err_empty_confirm_password));
			this.confirmPasswordInput.requestFocus();
			valid = false;
		} else if (!this.confirmPasswordInput.getText().toString()
				.equals(this.newPasswordInput.getText().toString())) {
			this.confirmPasswordInput
					.setError(getString(R.string.err_confirm_password));
			this.confirmPasswordInput.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (this.validateInput()) {
				ApiTask task = new PasswordUpdateTask(this, this, "memberApi",
						"updatePassword");
				String oldPassword = this.oldPasswordInput.getText().toString();
				String newPassword = FormatUtil
						.encrypt(this.newPasswordInput.getText()
								.toString());

				// An empty old password is sent as the empty string without encryption. Any other
				// value is encrypted just like the new one.
				if (!TextUtils.isEmpty(oldPassword)) {
					oldPassword = FormatUtil.encrypt(oldPassword);
				}

				// The three values travel as named arguments on the task rather than in a
				// MemberObj.
				task.addArguments(new Argument("id", member.getId()),
						new Argument("oldPassword", oldPassword),
						new Argument("newPassword", newPassword));
				task.execute();
			}
			break;
		}
	}

}
