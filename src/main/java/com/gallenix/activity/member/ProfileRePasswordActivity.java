/*
 * Changes the signed-in member's password from three fields: old, new and confirmation. Text
 * watchers on all three fields keep the save button disabled until every field has more than five
 * characters. On save, checkInput validates the new and confirmation fields. The MD5 digests of
 * the old and new passwords are then sent with the member id to the updatePassword call. On
 * success, handleLoginResult stores the new digest in the app's preferences and closes the screen.
 * On failure, the server message is shown on the old-password field.
 */
package com.gallenix.activity.member;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.Response;
import com.talberio.R;

public class ProfileRePasswordActivity extends IActivity implements
		View.OnClickListener {

	EditText edt_oldpassword, edt_new_password, edt_confirm_password;

	Button btn_save;

	TextView btn_code;

	MemberObj member;

	@Override
	protected void initControls() {
		setContentView(R.layout.profile_repassword);

		edt_new_password = (EditText) findViewById(R.id.edt_new_password);
		edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
		edt_oldpassword = (EditText) findViewById(R.id.edt_oldpassword);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_code = (TextView) findViewById(R.id.btn_code);

		member = app.getMember();

		btn_save.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the button is disabled after it; it stays
		// inert until a watcher turns it on.
		btn_save.setClickable(false);

		// Each watcher checks its own field and then the other two, so the button is on only when
		// all three exceed five characters; for example old "abcdef", new "123456", confirm
		// "12345" stays off until confirm gets a sixth character.
		edt_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Unlike the other two watchers, an empty new password always disables the button.
				if (TextUtils.isEmpty(s))
				{
					btn_save.setClickable(false);
					btn_save.setBackgroundResource(R.drawable.btn_up);

				}
				else if (s.length() > 5) {
					// New password is long enough; the old-password field is checked next, then
					// the confirmation field, and only if both pass is the button shown pressed
					// and made clickable.
					if (TextUtils
							.isEmpty(edt_oldpassword.getText().toString())
							|| edt_oldpassword.getText().toString().length() <= 5) {
						btn_save.setClickable(false);
						btn_save.setBackgroundResource(R.drawable.btn_up);
					} else if (TextUtils.isEmpty(edt_confirm_password
							.getText().toString())
							|| edt_confirm_password.getText().toString()
									.length() <= 5) {
						btn_save.setClickable(false);
						btn_save.setBackgroundResource(R.drawable.btn_up);
					} else {
						btn_save.setBackgroundResource(R.drawable.btn_down);
						btn_save.setClickable(true);
					}

				} else {
					btn_save.setClickable(false);
					btn_save.setBackgroundResource(R.drawable.btn_up);
				}
			}
		});

		edt_oldpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing this field returns without touching the button, so whatever state it
				// had before remains.
				if (TextUtils.isEmpty(s)) {
					return;
				}
				if (s.length() > 5) {
					if (TextUtils.isEmpty(edt_new_password.getText().toString())
							|| edt_new_password.getText().toString().length() <= 5) {
						btn_save.setBackgroundResource(R.drawable.btn_up);
						btn_save.setClickable(false);
					} else if (TextUtils.isEmpty(edt_confirm_password
							.getText().toString())
							|| edt_confirm_password.getText().toString()
									.length() <= 5) {
						btn_save.setClickable(false);
						btn_save.setBackgroundResource(R.drawable.btn_up);
					} else {
						btn_save.setBackgroundResource(R.drawable.btn_down);
						btn_save.setClickable(true);
					}

				} else {
					btn_save.setClickable(false);
					btn_save.setBackgroundResource(R.drawable.btn_up);
				}
			}
		});

		edt_confirm_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// As with the old-password watcher, empty text leaves the button state unchanged.
				if (TextUtils.isEmpty(s))
					return;
				if (s.length() > 5) {
					if (TextUtils
							.isEmpty(edt_oldpassword.getText().toString())
							|| edt_oldpassword.getText().toString().length() <= 5) {
						btn_save.setBackgroundResource(R.drawable.btn_up);
						btn_save.setClickable(false);
					} else if (TextUtils.isEmpty(edt_new_password.getText()
							.toString())
							|| edt_new_password.getText().toString().length() <= 5) {
						btn_save.setClickable(false);
						btn_save.setBackgroundResource(R.drawable.btn_up);
					} else {
						btn_save.setBackgroundResource(R.drawable.btn_down);
						btn_save.setClickable(true);
					}
				} else {
					btn_save.setClickable(false);
					btn_save.setBackgroundResource(R.drawable.btn_up);
				}
			}
		});

		super.initControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// checkInput must pass before any request is built; on failure it has already set an
			// error and focus on the offending field.
			if (checkInput()) {
				ApiTask task = new ApiTask(this, BaseApi.MEMBER_URL,
						"memberApi", "updatePassword") {

					@Override
					protected void onPostExecute(Response result) {

						if (result.isSuccess()) {
							handleLoginResult(result);
						} else {
							if (result != null && result.getMessage() != null) {
								edt_oldpassword.setError(result.getMessage());
							}
							edt_oldpassword.requestFocus();
						}
						super.onPostExecute(result);
					}

				};

				// The old password is hashed only when non-empty, so an empty old password is sent
				// as an empty string while the new one is always sent as its digest.
				String oldPassword = edt_oldpassword.getText().toString();
				String newPassword = HttpUtil.getMD5(edt_new_password.getText()
						.toString());

				if (!TextUtils.isEmpty(oldPassword))
					oldPassword = HttpUtil.getMD5(oldPassword);

				// The request carries the member id together with the two digests.
				task.addArguments(new Argument("id", member.getId()),
						new Argument("oldPassword", oldPassword), new Argument(
								"newPassword", newPassword));
				task.execute();
			}

			break;
		}
	}

	/**
	 * Checks in order: new password present, at least six characters, confirmation present,
	 * confirmation equal to new; the first failure sets an error and focus and returns false.
	 * Earlier errors on both fields are cleared first so old messages do not linger. The
	 * old-password field is not checked here.
	 */
	Boolean checkInput() {
		edt_new_password.setError(null);
		edt_confirm_password.setError(null);

		if (TextUtils.isEmpty(edt_new_password.getText().toString())) {
			edt_new_password.setError(getString(R.string.err_empty_new_password));
			edt_new_password.requestFocus();
			return false;
		} else if (edt_new_password.getText().length() < 6) {
			edt_new_password
					.setError(getString(R.string.err_invalid_new_password));
			edt_new_password.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(edt_confirm_password.getText().toString())) {
			edt_confirm_password
					.setError(getString(R.string.err_empty_confirm_password));
			edt_confirm_password.requestFocus();
			return false;
		} else if (!edt_confirm_password
				.getText()
				.toString()
				.equals(edt_new_password.getText().toString().toString())) {
			edt_confirm_password.setError(getString(R.string.err_confirm_password));
			edt_confirm_password.requestFocus();
			return false;
		}
		return true;
	}

	void handleLoginResult(Response resp) {
		if (resp.isSuccess()) {
			// 确认存入密码
			SharedPreferences preferences = getSharedPreferences(
					getString(R.string.setting_app), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Stores the digest of the new password under "memberPass", the same digest that was
			// sent; commit writes it synchronously before the screen closes.
			editor.putString("memberPass",
					HttpUtil.getMD5(edt_new_password.getText().toString()));
			editor.commit();

			Toast.makeText(getApplicationContext(),
					getString(R.string.info_change_password_ok),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String error = resp.getMessage();

			switch (resp.getCode()) {
			// Code 501 shows no error; any other failure puts the server message, when present, on
			// the old-password field.
			case 501:
				break;
			default:
				if (error != null)
					edt_oldpassword.setError(error);
				edt_oldpassword.requestFocus();
			}
		}
	}

}
