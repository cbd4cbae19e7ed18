/*
 * Signs a user in with a mobile number and an SMS code. The code button checks the number, asks
 * the SMS endpoint to send a code through ApiTask, and on success starts a 120-second countdown.
 * In that countdown checkTimeRunnable reposts itself every second and checkTimeHandler relabels
 * the button. The register button validates both fields, calls quickLogin on a pool thread and
 * hands the Response back to the main thread through the same handler. handleLoginResult then
 * stores the member, saves credentials, starts the IM service and opens the food index screen.
 */
package com.gallenix.activity.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

public class ShortcutLogActivity extends IActivity implements
		View.OnClickListener {
	Button btn_register;
	String mError;
	EditText edt_mobile;
	EditText edt_code;
	TextView btn_code_shart;
	/**
	 * Seconds elapsed in the current countdown. Only the main thread touches it, because the
	 * runnable and handler both run on the looper the handler was created on.
	 */
	Integer sendTime = 0;
	/**
	 * msg.what carries the elapsed seconds, and the label shows 120 minus that value; for example
	 * what=45 shows 75. At 120 it clears sendTime, switches to the resend label, re-enables the
	 * button and restores its normal drawable.
	 */
	private Handler checkTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			btn_code_shart.setText("已发送(" + String.valueOf(120 - msg.what) + ")");
			if (msg.what == 120) {
				sendTime = 0;
				btn_code_shart.setText("重新发送");
				btn_code_shart.setEnabled(true);
				btn_code_shart
						.setBackgroundResource(R.drawable.yanzm);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each run adds one to sendTime and reposts itself one second later until the count reaches
	 * 120. The last message carries 120 and triggers the handler's reset branch, so one cycle
	 * lasts about two minutes.
	 */
	private Runnable checkTimeRunnable = new Runnable() {

		@Override
		public void run() {
			sendTime++;
			if (sendTime >= 120) {
				checkTimeHandler.sendEmptyMessage(sendTime);
			} else {
				checkTimeHandler.sendEmptyMessage(sendTime);
				checkTimeHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initControls() {
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.activity_shartcutlog);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_code = (EditText) findViewById(R.id.edt_code);
		btn_code_shart = (TextView) findViewById(R.id.btn_code_shart);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btn_code_shart.setOnClickListener(this);
		btn_register.setClickable(true);
		btn_register.setBackgroundResource(R.drawable.btn_down);
		super.initControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_code_shart: {
			// Only the length is checked here, so any 11 characters pass; an empty field fails the
			// same test.
			String mobile = edt_mobile.getText().toString();
			if (TextUtils.isEmpty(edt_mobile.getText().toString())
					|| edt_mobile.getText().toString().length() != 11) {
				edt_mobile.setError(getString(R.string.err_mobile));
				edt_mobile.requestFocus();
				break;
			}
			// Disabled before the request so repeated taps cannot send several codes while one is
			// pending; the failure branch enables it again.
			btn_code_shart.setEnabled(false);
			ApiTask task = new ApiTask(this, BaseApi.SMS_URL, "memberApi","sendMobileVal") {
				protected void onPostExecute(com.gallenix.util.Response result) {
					if (result.isSuccess()) {
						btn_code_shart.setEnabled(false);
						btn_code_shart
								.setBackgroundResource(R.drawable.btn_code_gray);
						// Zeroing sendTime before posting makes the first tick count 1, so the
						// label first reads 119.
						sendTime = 0;
						checkTimeHandler.postDelayed(checkTimeRunnable, 0);
					} else {
						btn_code_shart.setEnabled(true);
						String mError = result.getMessage();
						edt_mobile.setError(mError);
						edt_mobile.requestFocus();
					}
					super.onPostExecute(result);
				}
			};
			task.addArguments(new Argument("mobile", mobile));
			task.execute();
			break;
		}
		case R.id.btn_register:
			if (checkInput()) {
				final String mobile = edt_mobile.getText().toString();
				final String code = edt_code.getText().toString();
				// The network call blocks, so it runs on the pool. Posting through
				// checkTimeHandler brings the result back to the main thread, where the views may
				// be touched.
				ThreadPoolUtils.execute(new Runnable() {

					@Override
					public void run() {
						final com.gallenix.util.Response result = app
								.getApi()
								.call(BaseApi.MEMBER_URL,
										"memberApi",
										"quickLogin",
										new Argument("code", code),
										new Argument("mobile", mobile));
						// 主线程更新界面
						checkTimeHandler.post(new Runnable() {

							@Override
							public void run() {
								if (result.isSuccess()) {
									handleLoginResult(result);
								} else {
									mError = result.getMessage();
									edt_mobile.setError(mError);
									edt_mobile.requestFocus();
								}
							}
						});
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread. On success it parses the result JSON into a MemberObj and makes it
	 * the current member. It saves account and password under the app settings file and clears the
	 * signout flag, then tries to start the IM service. Last it opens FoodIndexActivity and closes
	 * this screen.
	 */
	void handleLoginResult(com.gallenix.util.Response resp) {
		if (resp.isSuccess()) {
			MemberObj member = JsonUtil.fromJson(resp.getResultJson(),
					MemberObj.class);
			app.setMember(member);
			app.addMedalLog("1.1");
			app.setLogin(true);
			SharedPreferences settingsdf = getSharedPreferences(
					getString(R.string.setting_app), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settingsdf.edit();
			edit.putString("memberAcc", member.getAccount());
			edit.putString("memberPass", member.getPassword());
			edit.putInt("signout", 0);
			edit.commit();// 提交修改
			// startService can throw, for example when the system refuses to start the service.
			// The exception is only logged, so login still goes on to the next screen.
			try {
				Intent im = new Intent("com.gallenix.im.MainIMService");
				im.setPackage(getPackageName());
				ComponentName service = startService(im);
				Log.d("infozxq", "  com.gallenix.im.MainIMService  " + service);
			} catch (Exception e) {
				Log.d("infozxq",
						"MainIMService.ACTION: " + e.getMessage());
			}
			Intent intent = new Intent(ShortcutLogActivity.this,
					FoodIndexActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing FoodIndexActivity instance and removes
			// the screens above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			String mError = resp.getMessage();
			resp.getCode();
			edt_mobile.setError(mError);
			edt_mobile.requestFocus();
		}
	}

	/**
	 * Clears old errors first and then stops at the first failure, setting an error and focus on
	 * that field. The order is empty mobile, empty code, mobile shorter than 10, code shorter than
	 * 6. For example, a 9-digit number with code "123456" fails at the third check.
	 */
	Boolean checkInput() {
		edt_mobile.setError(null);
		edt_code.setError(null);

		if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
			edt_mobile.setError(getString(R.string.err_empty_account));
			edt_mobile.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(edt_code.getText().toString())) {
			edt_code.setError(getString(R.string.err_empty_code));
			edt_code.requestFocus();
			return false;
		}
		if (edt_mobile.getText().length() < 10) {
			edt_mobile.setError(getString(R.string.err_mobile));
			edt_mobile.requestFocus();
			return false;
		}
		if (edt_code.getText().length() < 6) {
			edt_code.setError("验证码不得少于6位");
			edt_code.requestFocus();
			return false;
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown runnable so it stops reposting once the activity is gone.
		checkTimeHandler.removeCallbacks(checkTimeRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
