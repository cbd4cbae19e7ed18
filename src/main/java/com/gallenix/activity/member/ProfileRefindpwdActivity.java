/*
 * Sets a new password in one of two modes, chosen by the optional "mobile" extra. Without it, the
 * signed-in member's password is reset by member id. With it, the password is changed for that
 * mobile number and the app then returns to LoginActivity. Watchers on the password and
 * confirmation fields turn the button on only when both exceed five characters. On success,
 * handleLoginResult saves the MD5 digest to preferences and to the app's member before leaving the
 * screen.
 */
package com.gallenix.activity.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.Response;
import com.talberio.R;

public class ProfileRefindpwdActivity extends IActivity implements
		View.OnClickListener {

	EditText  edt_code,  edt_recode;
	Button btn_register;

	private MemberObj member;
	private TextView txt_lin, txt_title;
	/**
	 * Null or empty means member-id mode; any other value means mobile mode. Both onClick and
	 * handleLoginResult branch on it.
	 */
	String mobile = null;

	@Override
	protected void initControls() {
		setContentView(R.layout.profilerefindpwd_main);

		// The launching intent must carry an extras bundle; a missing "mobile" key gives null and
		// so member-id mode.
		mobile = getIntent().getExtras().getString("mobile");
		member = app.getMember();

		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_recode = (EditText) findViewById(R.id.edt_recode);
		btn_register = (Button) findViewById(R.id.btn_register);

		txt_lin = (TextView) findViewById(R.id.txt_lin);
		txt_title = (TextView) findViewById(R.id.txt_title);

		findViewById(R.id.btn_register).setOnClickListener(this);

		edt_code.addTextChangedListener(new TextWatcher() {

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

				// Example: "abcdef" in both fields turns the button on, while "abcde" in either
				// field turns it off.
				if (TextUtils.isEmpty(s) || s.length() <= 5) {
					btn_register.setClickable(false);
					btn_register.setBackgroundResource(R.drawable.btn_up);
				} else {
					if (TextUtils.isEmpty(edt_recode.getText().toString())
							|| edt_recode.getText().toString().length() <= 5) {
						btn_register.setClickable(false);
						btn_register.setBackgroundResource(R.drawable.btn_up);
					} else {
						btn_register.setBackgroundResource(R.drawable.btn_down);
						btn_register.setClickable(true);
					}
				}
			}
		});
		edt_recode.addTextChangedListener(new TextWatcher() {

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

				// Empty confirmation returns early and leaves the button as it was.
				if (TextUtils.isEmpty(s)) {
					return;
				}
				if (s.length() > 5) {
					if (TextUtils.isEmpty(edt_code.getText().toString())
							|| edt_code.getText().toString().length() <= 5) {
						btn_register.setClickable(false);
						btn_register.setBackgroundResource(R.drawable.btn_up);
					} else {
						btn_register.setBackgroundResource(R.drawable.btn_down);
						btn_register.setClickable(true);
					}
				} else {
					btn_register.setClickable(false);
					btn_register.setBackgroundResource(R.drawable.btn_up);
				}
			}
		});

		super.initControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:

			// Member-id mode checks only that the two fields match before sending the member id
			// and the confirmation's MD5 digest to resetPassword; a failed response shows nothing
			// here.
			if (TextUtils.isEmpty(mobile)) {
				if (edt_code.getText().toString()
						.equals(edt_recode.getText().toString())) {
					ApiTask task = new ApiTask(this, BaseApi.MEMBER_URL,
							"memberApi", "resetPassword") {

						@Override
						protected void onPostExecute(Response result) {

							if (result.isSuccess()) {
								handleLoginResult(result);
							}
							super.onPostExecute(result);
						}

					};

					String newPassword = HttpUtil.getMD5(edt_recode.getText()
							.toString());

					task.addArguments(new Argument("id", member.getId()),
							new Argument("password", newPassword));
					task.execute();

				} else {
					edt_recode.setError(getString(R.string.err_confirm_password));
					edt_recode.requestFocus();
				}

			} else {
				// Mobile mode stops at the first empty field with an error, then requires the two
				// fields to match.
				if (TextUtils.isEmpty(edt_code.getText().toString())) {
					edt_code.setError(getString(R.string.err_empty_new_password));
					edt_code.requestFocus();
					break;
				}
				if (TextUtils.isEmpty(edt_recode.getText().toString())) {
					edt_recode.setError(getString(R.string.err_empty_confirm_password));
					edt_recode.requestFocus();
					break;
				}

				if (edt_code.getText().toString()
						.equals(edt_recode.getText().toString())) {
					// The request goes to the configured upload URL and is keyed by mobile number
					// instead of member id.
					ApiTask task = new ApiTask(this, app.getSetting()
							.getUpLoadUrl(), "memberApi",
							"updatePasswordByMobile") {

						@Override
						protected void onPostExecute(Response result) {

							if (result.isSuccess()) {
								handleLoginResult(result);
							}  else {
								edt_recode.setError(result.getMessage());
								edt_recode.requestFocus();
							}
							super.onPostExecute(result);
						}

					};

					task.addArguments(
							new Argument("mobile", mobile),
							new Argument("newPassword", HttpUtil
									.getMD5(edt_recode.getText().toString())));
					task.execute();

				} else {
					edt_recode.setError(getString(R.string.err_confirm_password));
					edt_recode.requestFocus();
				}

			}

			break;
		}
	}

	/**
	 * Repeats the digest of the confirmation field in both the preferences and the app's member,
	 * so both hold the same value that was sent.
	 */
	void handleLoginResult(Response resp) {
		if (resp.isSuccess()) {
			// 确认存入密码
			SharedPreferences preferences = getSharedPreferences(
					getString(R.string.setting_app), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("memberPass",
					HttpUtil.getMD5(edt_recode.getText().toString()));
			editor.commit();
			app.getMember().setPassword(
					HttpUtil.getMD5(edt_recode.getText().toString()));

			Toast.makeText(getApplicationContext(),
					getString(R.string.info_change_password_ok),
					Toast.LENGTH_SHORT).show();

			// Member-id mode just closes. Mobile mode opens LoginActivity with CLEAR_TOP, which
			// removes activities above an existing instance, and SINGLE_TOP, which reuses that
			// instance when it is on top.
			if (TextUtils.isEmpty(mobile)) {
				finish();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}

		} else {
			String error = resp.getMessage();

			// Code 501 shows nothing; any other failure puts the server message on the
			// confirmation field.
			switch (resp.getCode()) {
			case 501:
				break;
			default:
				edt_recode.setError(error);
				edt_recode.requestFocus();
			}
		}
	}

}
