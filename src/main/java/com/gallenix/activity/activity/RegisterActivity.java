/*
 * One Android screen runs three member flows, chosen by the "type" intent extra: "register" (sign
 * up), "fegpwd" (reset password) and "setmobile" (bind a new mobile number). initControls changes
 * labels and hides the password rows for the bind flow. The send-code button asks the SMS API for
 * a code and, on success, starts a 120-second countdown: checkTimeRunnable ticks once a second and
 * checkTimeHandler redraws the button. The submit button validates with checkInput, then runs the
 * matching member API call on the thread pool. Register and reset go on to handleLoginResult, and
 * failures are shown by setting mError and sending message 1 to handler.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

public class RegisterActivity extends IActivity implements View.OnClickListener {

	/**
	 * Last error text. Worker threads write it just before sending message 1 to handler, which
	 * reads it back for the toast on the main thread.
	 */
	String mError;
	/**
	 * Flow selector read in initControls. If it is null or any other value, the default labels
	 * stay and the submit button sends no request.
	 */
	String type;

	// 有计时器 使用另外一想按钮好了
	TextView btn_code;
	Button btn_register;
	EditText edt_mobile, edt_password, edt_password1, edt_code;
	/**
	 * Seconds since the SMS code was sent. Only the countdown touches it, on the main looper. It
	 * is reset to 0 when a countdown starts and again when it reaches 120.
	 */
	Integer sendTime = 0;
	/**
	 * Set only in the "setmobile" flow, which reads its id for the update call and writes the new
	 * number into it.
	 */
	private MemberObj member;
	TextView txt_title;
	private ImageView view_px, view_px1;

	@SuppressLint("HandlerLeak")
	private Handler checkTimeHandler = new Handler() {
		// msg.what carries the elapsed seconds, so what=45 shows "已发送(75)". When what is 120, the
		// button text, enabled state and background are restored.
		public void handleMessage(Message msg) {
			btn_code.setText("已发送("
					+ String.valueOf(Integer.valueOf(120) - msg.what) + ")");
			btn_code.setTextColor(Color.parseColor("#999999"));
			if (msg.what == 120) {
				sendTime = 0;
				btn_code.setText("重新发送");
				btn_code.setEnabled(true);
				btn_code.setBackgroundResource(R.drawable.yanzm);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Increments sendTime and reports it. It stops rescheduling itself at 120, so the last message
	 * is what=120, the one that resets the button.
	 */
	private Runnable checkTimeRunnable = new Runnable() {
		@Override
		public void run() {
			sendTime += 1;
			if (sendTime.intValue() >= 120) {
				checkTimeHandler.sendEmptyMessage(sendTime);
			} else {
				checkTimeHandler.sendEmptyMessage(sendTime);
				checkTimeHandler.postDelayed(this, 1000);
			}

		}
	};

	@Override
	protected void initControls() {

		setContentView(R.layout.register);
		// Read before the widgets are configured, because the branches below depend on it.
		type = getIntent().getStringExtra("type");
		txt_title = (TextView) findViewById(R.id.txt_title);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_password1 = (EditText) findViewById(R.id.edt_password1);
		edt_code = (EditText) findViewById(R.id.edt_code);
		btn_code = (TextView) findViewById(R.id.btn_code);
		view_px = (ImageView) findViewById(R.id.view_px);
		view_px1 = (ImageView) findViewById(R.id.view_px1);
		btn_register = (Button) findViewById(R.id.btn_register);

		if (type != null) {
			if (type.equals("register")) {
				txt_title.setText("注册");
				btn_register.setText("注   册");
				edt_password.setHint("请设定一个新密码");
			} else if (type.equals("fegpwd")) {
				txt_title.setText("找回密码");
				btn_register.setText("提   交");
			} else if (type.equals("setmobile")) {
				member = app.getMember();
				txt_title.setText("绑定手机");
				btn_register.setText("提   交");
				// For binding, both password fields and their dividers are hidden, and checkInput
				// skips every password check when type is "setmobile".
				edt_password.setVisibility(View.GONE);
				view_px.setVisibility(View.GONE);
				edt_password1.setVisibility(View.GONE);
				view_px1.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.btn_register).setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_register.setBackgroundResource(R.drawable.btn_down);
		btn_register.setClickable(true);
		super.initControls();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick so the runnable stops reposting itself after the screen
		// is destroyed.
		checkTimeHandler.removeCallbacks(checkTimeRunnable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			if (checkInput()) {
				// Field values are read here on the main thread and captured as finals for the
				// background runnables.
				final String code = edt_code.getText().toString();
				final String mobile = edt_mobile.getText().toString();
				final String password = edt_password.getText().toString();
				Log.d("lzb", "mobile=" + mobile + "code=" + code);
				if (type != null) {
					if (type.equals("register")) {
						SharedPreferences setting = getSharedPreferences(
								getString(R.string.setting_app), MODE_PRIVATE);
						// With no logged-in member, a null id is sent as the "id" argument.
						final Integer id = app.getMember() == null ? null
								: app.getMember().getId();
						ThreadPoolUtils.execute(new Runnable() {
							@Override
							public void run() {
								// Only the MD5 hash of the password from HttpUtil.getMD5 is sent,
								// never the plain text.
								Response result = app.getApi().call(
										BaseApi.MEMBER_URL, "memberApi",
										"quickRegister", new Argument("account",
												mobile), new Argument(
												"password",
												HttpUtil.getMD5(password)),
										new Argument("code", code),
										new Argument("id", id));
								if (result.isSuccess()) {
									handleLoginResult(result);
								} else {
									mError = result.getMessage();
									handler.sendEmptyMessage(1);
								}
							}
						});
					} else if (type.equals("fegpwd")) {
						ThreadPoolUtils.execute(new Runnable() {
							@Override
							public void run() {
								Response result = app.getApi()
										.call(BaseApi.MEMBER_URL,
												"memberApi",
												"resetPasswordByMobile",
												new Argument("mobile", mobile),
												new Argument("password",
														HttpUtil.getMD5(password)),
												new Argument("code", code));
								if (result.isSuccess()) {
									// A successful reset takes the same path as registration, so
									// the user ends up logged in with the new password.
									handleLoginResult(result);
								} else {
									mError = result.getMessage();
									handler.sendEmptyMessage(1);
								}
							}
						});
					} else if (type.equals("setmobile")) {
						ThreadPoolUtils.execute(new Runnable() {
							@Override
							public void run() {
								Response result = app.getApi().call(
										BaseApi.MEMBER_URL, "memberApi",
										"checkMobileVal",
										new Argument("mobile", mobile),
										new Argument("code", code));
								// Binding takes two steps. checkMobileVal must succeed and return
								// exactly the JSON text "true", and only then is the update sent.
								if (result.isSuccess()
										&& "true".equals(result.getResultJson())) {
									// 可绑定
									String newMobile = edt_mobile.getText()
											.toString();
									// The update object carries only the member id and the new
									// mobile number.
									MemberObj temp = new MemberObj();
									temp.setId(member.getId());
									temp.setMobile(newMobile);
									Response res = app.getApi().exec(
											BaseApi.MEMBER_URL, "memberApi",
											"update", temp);
									if (res.isSuccess()) {
										// The member taken from app.getMember() in initControls
										// gets the new number only after the server accepts the
										// update.
										member.setMobile(newMobile);
										finish();
									} else {
										mError = res.getMessage();
										handler.sendEmptyMessage(1);
									}
								} else {
									mError = result.getMessage();
									handler.sendEmptyMessage(1);
								}
							}
						});
					}
				}
			}
			break;
		case R.id.btn_code:
			if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
				edt_mobile.setError(getString(R.string.err_empty_mobile));
				edt_mobile.requestFocus();
			} else if (edt_mobile.getText().toString().length() != 11) {
				edt_mobile.setError(getString(R.string.err_mobile));
				edt_mobile.requestFocus();
			} else {
				String mobile = edt_mobile.getText().toString();
				ApiTask smsTask = new ApiTask(this, BaseApi.SMS_URL,
						"memberApi", "sendMobileVal") {
					protected void onPostExecute(Response result) {
						if (result.isSuccess()) {
							btn_code.setBackgroundResource(R.drawable.btn_code_gray);
							btn_code.setEnabled(false);
							sendTime = 0;
							// A zero delay runs the first tick right away, so the first message is
							// what=1 and the label shows 119.
							checkTimeHandler.postDelayed(checkTimeRunnable, 0);
						} else {
							// Re-enables the button so the user can retry after a failed send.
							btn_code.setEnabled(true);
							mError = result.getMessage();
							Toast.makeText(getApplicationContext(), mError,
									Toast.LENGTH_SHORT).show();
						}
						super.onPostExecute(result);
					};
				};
				smsTask.addArguments(new Argument("mobile", mobile));
				smsTask.execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the member from the result JSON and stores it in app as logged in. It then saves the
	 * account, the MD5 of the typed password and signout=0 to the settings preferences, starts the
	 * IM service and opens FoodIndexActivity.
	 */
	void handleLoginResult(Response resp) {
		if (resp.isSuccess()) {
			Log.d("infozxq", "" + resp.getResultJson());
			MemberObj member = JsonUtil.fromJson(resp.getResultJson(),
					MemberObj.class);
			app.setMember(member);
			app.setLogin(true);
			SharedPreferences setting = getSharedPreferences(
					getString(R.string.setting_app), MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("memberAcc", member.getAccount());
			editor.putString("memberPass",
					HttpUtil.getMD5(edt_password.getText().toString()));
			editor.putInt("signout", 0);
			// commit writes synchronously, so the saved credentials are on disk before the next
			// screen starts.
			editor.commit();
			try {
				Intent intent = new Intent("com.gallenix.im.MainIMService");
				// The package is set so the service action resolves only inside this app. If
				// starting it throws, the error is logged and navigation still goes ahead.
				intent.setPackage(getPackageName());
				ComponentName comp = startService(intent);
				Log.d("infozxq", "  com.gallenix.im.MainIMService  " + comp);
			} catch (Exception e) {
				Log.d("infozxq", "MainIMService.ACTION: " + e.getMessage());
			}
			Intent it = new Intent(this, FoodIndexActivity.class);
			startActivity(it);
			finish();
		} else {
			String error = resp.getMessage();
			switch (resp.getCode()) {
			default:
				edt_mobile.setError(error);
				edt_mobile.requestFocus();
				break;
			}
		}
	}

	/**
	 * Created on the main thread, so its toast is shown there even when worker threads send the
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), mError,
						Toast.LENGTH_SHORT).show();
				break;
			}
			;
		}
	};

	/**
	 * Clears old errors, then checks the fields in order and stops at the first failure, so only
	 * one field shows an error. Example: a 9-character mobile number with the other fields valid
	 * passes the empty checks and fails the "< 10" length check.
	 */
	Boolean checkInput() {
		edt_code.setError(null);
		edt_mobile.setError(null);
		edt_password.setError(null);
		edt_password1.setError(null);
		Boolean valid = true;
		if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
			// 账号为空
			edt_mobile.setError(getString(R.string.err_empty_mobile));
			edt_mobile.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(edt_password.getText().toString())
				&& !type.equals("setmobile")) {
			// 密码为空
			edt_password.setError(getString(R.string.err_empty_password));
			edt_password.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(edt_password1.getText().toString())
				&& !type.equals("setmobile")) {
			// 密码为空
			edt_password1.setError("请再次输入新密码");
			edt_password1.requestFocus();
			valid = false;
		}else if (TextUtils.isEmpty(edt_code.getText().toString())) {
			// 验证为空
			edt_code.setError(getString(R.string.err_empty_code));
			edt_code.requestFocus();
			valid = false;
		} else if (edt_mobile.getText().length() < 10) {
			// 账号太短
			edt_mobile.setError(getString(R.string.err_mobile));
			edt_mobile.requestFocus();
			valid = false;
		} else if (edt_password.getText().length() < 5
				&& !type.equals("setmobile")) {
			// 密码太短
			edt_password.setError(getString(R.string.err_invalid_password));
			edt_password.requestFocus();
			valid = false;
		} else if (edt_password1.getText().length() < 5
				&& !type.equals("setmobile")) {
			// 密码太短
			edt_password1.setError(getString(R.string.err_invalid_password));
			edt_password1.requestFocus();
			valid = false;
		}else if (edt_code.getText().length() < 5) {
			// 验证码太短
			edt_code.setError("验证码不得少于6位");
			edt_code.requestFocus();
			valid = false;
		} else if (!edt_password.getText().toString()
				.equals(edt_password1.getText().toString()) && !type.equals("setmobile")) {
			// 两次密码不一致
			edt_password1.setError("两个密码不一致");
			edt_password1.requestFocus();
			valid = false;
		}
		return valid;
	}
}
