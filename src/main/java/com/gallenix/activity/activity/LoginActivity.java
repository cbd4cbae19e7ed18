/*
 * Runs the login screen. It offers account-and-password login, mobile-plus-SMS-code quick login,
 * and QQ or WeChat authorization through ShareSDK. The text of txt_shartLog holds the current
 * mode: changeLoginWay flips the visible fields and that label, and onClick reads the same label
 * to choose which login path runs. Password login goes from doLogin through an ApiTask to
 * handleLoginResult; quick login calls the API on a pool thread and posts the result back to
 * handleLoginResult1; third-party login runs authLogin off the main thread, then authToIwifi on
 * the handler's thread. Two Handlers bring work back to the UI: one switches the loading dialog
 * and third-party buttons, the other drives the 120-second resend countdown kept in sendTime.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.IPreferences;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.util.HashMap;

public class LoginActivity extends IActivity implements OnClickListener {
	private EditText edt_account;
	EditText edt_password;
	EditText edt_mobile;
	TextView txt_name;
	Button btn_register;
	TextView txt_fegpwd;
	TextView txt_shartLog;
	Button btn_signin;
	EditText edt_code;
	LinearLayout txt_qq;
	LinearLayout txt_weichat;
	LinearLayout lay_edt_mobile;
	TextView btn_code_shart;
	SharedPreferences preferences;

	/**
	 * Lets only one password login request be in flight; doLogin clears it before sending and the
	 * task's onPostExecute sets it back.
	 */
	boolean flag = true; // 判断请求是否发送

	/**
	 * Countdown ticks since the last successful SMS send, from 1 to 120; set to 0 when a new send
	 * succeeds and again when the countdown ends.
	 */
	Integer sendTime = 0;

	@Override
	protected void initControls() {

		// Must run before the findViewById calls below, which look views up in this layout.
		setContentView(R.layout.login);

		// The same preferences file that handleLoginResult writes the saved account, password hash
		// and signout flag into.
		preferences = getSharedPreferences(getString(R.string.setting_app), MODE_PRIVATE);

		edt_account = (EditText) findViewById(R.id.edt_account);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_code = (EditText) findViewById(R.id.edt_code);
		txt_fegpwd = (TextView) findViewById(R.id.txt_fegpwd);
		txt_shartLog = (TextView) findViewById(R.id.txt_shartLog);
		btn_code_shart = (TextView) findViewById(R.id.btn_code_shart);
		txt_name = (TextView) findViewById(R.id.txt_name);
		lay_edt_mobile = (LinearLayout) findViewById(R.id.lay_edt_mobile);

		// qq第三方登录
		txt_qq = (LinearLayout) findViewById(R.id.txt_qq);
		// 微信第三方登录
		txt_weichat = (LinearLayout) findViewById(R.id.txt_weichat);

		edt_account.setError(null);
		edt_password.setError(null);

		txt_qq.setOnClickListener(this);
		txt_weichat.setOnClickListener(this);
		btn_code_shart.setOnClickListener(this);

		btn_signin = (Button) findViewById(R.id.btn_signin);
		btn_register = (Button) findViewById(R.id.btn_register);
		findViewById(R.id.btn_signin).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		txt_fegpwd.setOnClickListener(this);

		// 验证码和账号密码登录的切换页面
		findViewById(R.id.txt_shartLog).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoginWay();
			}
		});

		preferences.getInt("signout", 0);
		preferences.getString("memberAcc", "");
		btn_signin.setClickable(true);
		btn_signin.setBackgroundResource(R.drawable.btn_down);
		super.initControls();

		// Because changeLoginWay toggles, this first call shows the mode named by the label's
		// layout text and flips the label; if the layout says "快捷登录", the SMS fields appear and
		// the label becomes "账号登录".
		changeLoginWay();
	}

	/**
	 * The label always names the mode a tap would switch to, so "账号登录" on the label means the
	 * mobile and code fields are the ones showing; onClick's sign-in branch depends on this same
	 * comparison.
	 */
	private void changeLoginWay() {
		if (txt_shartLog.getText().equals("快捷登录")) {
			lay_edt_mobile.setVisibility(View.VISIBLE);
			edt_code.setVisibility(View.VISIBLE);
			edt_account.setVisibility(View.GONE);
			edt_password.setVisibility(View.GONE);
			btn_register.setVisibility(View.GONE);
			txt_shartLog.setText("账号登录");
			txt_name.setText("快捷登录");
		} else {
			lay_edt_mobile.setVisibility(View.GONE);
			edt_code.setVisibility(View.GONE);
			edt_account.setVisibility(View.VISIBLE);
			edt_password.setVisibility(View.VISIBLE);
			btn_register.setVisibility(View.VISIBLE);
			txt_shartLog.setText("快捷登录");
			txt_name.setText("登录");
		}
	}

	/**
	 * Called on a pool thread. The listener callbacks only send messages or post to handler and
	 * never touch views directly: an error sends 3 (toast and re-enable), a cancel sends 2
	 * (re-enable and close loading).
	 */
	void authLogin(final String plathfrom) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.authLoginshow(this, plathfrom, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				// 取消授权
				try {
					handler.sendEmptyMessage(2);
					Log.d("infozxq", "onCancel");
				} catch (Exception e) {
				}
			}

			@Override
			public void onComplete(Platform arg0, int action, final HashMap<String, Object> result) {
				// authToIwifi changes views and starts an ApiTask, so it is posted to handler,
				// which belongs to the thread that built the activity.
				handler.post(new Runnable() {
					@Override
					public void run() {
						authToIwifi(plathfrom, result);
					}
				});
			}
		});
	}

	/**
	 * Re-enables both third-party buttons, shows loading through message 1, then sends an
	 * authorizedLogin request built from the platform's user data. Any exception in building it
	 * skips task.execute.
	 */
	void authToIwifi(final String platform, final HashMap<String, Object> result) {
		txt_qq.setEnabled(true);
		txt_weichat.setEnabled(true);
		try {
			handler.sendEmptyMessage(1);
			if (app.getSetting() != null && app.getSetting().getLogin() != null) {
				ApiTask task = new ApiTask(this, app.getSetting().getLogin(), "memberApi", "authorizedLogin") {
					@Override
					protected void onPostExecute(Response result) {
						handleLoginResult(result);
						handler.sendEmptyMessage(2);
						super.onPostExecute(result);
						// Runs after handleLoginResult, which on success already saved loginWay as
						// 1, so third-party logins end up recorded as 2.
						IPreferences.getInstance(LoginActivity.this).saveIntData("loginWay", 2);
					}
				};
				if (platform.equals("QQ")) {
					Toast.makeText(getApplicationContext(), "QQ授权登录成功", Toast.LENGTH_SHORT).show();
					// The QQ account is the second-to-last path segment of the avatar URL; for a
					// value shaped "a/b/X/40", split gives [..., "X", "40"] and accs[length - 2]
					// is "X".
					String acc = (String) result.get("figureurl_qq_1");
					String[] accs = acc.split("/");
					String thirdAccString = accs[accs.length - 2];
					// Gender "男" maps to sex 1 and anything else to 0; the WeChat branch passes
					// its sex value through unchanged.
					task.addArguments(new Argument("thirdType", 2), new Argument("thirdAccount", thirdAccString),
							new Argument("name", result.get("nickname")), new Argument("memberId", app.getMember() == null ? null : app.getMember()
									.getId()), new Argument("sex", result.get("gender").equals("男") ? 1 : 0));
				} else if (platform.equals("Wechat")) {
					Toast.makeText(getApplicationContext(), "微信授权登录成功", Toast.LENGTH_SHORT).show();
					task.addArguments(new Argument("thirdType", 1), new Argument("thirdAccount", result.get("unionid")),
							new Argument("name", result.get("nickname")), new Argument("memberId", app.getMember() == null ? null : app.getMember()
									.getId()), new Argument("sex", result.get("sex")));
				}
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes: 1 shows loading; 2 re-enables the QQ and WeChat buttons and closes loading; 3
	 * does the same and also toasts that no authorization was received.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading("");
				break;
			case 2:
				txt_qq.setEnabled(true);
				txt_weichat.setEnabled(true);
				closeLoading();
				break;
			case 3:
				txt_qq.setEnabled(true);
				txt_weichat.setEnabled(true);
				Toast.makeText(getApplicationContext(), "暂无授权信息", Toast.LENGTH_SHORT).show();
				closeLoading();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register: {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "register");
			startActivity(intent);
			break;
		}
		case R.id.txt_fegpwd: {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "fegpwd");
			startActivity(intent);
			break;
		}
		case R.id.btn_signin: {
			// Matches the label text that changeLoginWay sets while the SMS quick-login fields are
			// visible.
			if (txt_shartLog.getText().equals("账号登录")) {
				if (checkInput1()) {
					final String mobile = edt_mobile.getText().toString();
					final String code = edt_code.getText().toString();
					// The network call runs on a pool thread. The result comes back through
					// checkTimeHandler.post, which runs the Runnable directly and never reaches
					// handleMessage, so the countdown label is not touched.
					ThreadPoolUtils.execute(new Runnable() {
						@Override
						public void run() {
							Response result;
							// memberId is sent only when the app already holds a member.
							if (app.getMember() == null) {
								result = app.getApi().call(BaseApi.MEMBER_URL, "memberApi", "quickLogin", new Argument("code", code), new Argument(
										"mobile", mobile));
							} else {
								result = app.getApi().call(BaseApi.MEMBER_URL, "memberApi", "quickLogin", new Argument("code", code), new Argument(
										"mobile", mobile), new Argument("memberId", app.getMember().getId()));
							}
							final Response result2 = result;
							checkTimeHandler.post(new Runnable() {
								@Override
								public void run() {
									if (result2.isSuccess()) {
										handleLoginResult1(result2);
									} else {
										String mError = result2.getMessage();
										Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				}
			} else {
				if (checkInput()) {
					String account = edt_account.getText().toString();
					// The password goes out as its MD5 hash, or as "-" when the field is empty.
					doLogin(account, edt_password.getText().toString().equals("") ? "-" : HttpUtil.getMD5(edt_password.getText().toString()));
				}
			}
			break;
		}
		case R.id.txt_qq: {
			// Disabled to block repeat taps; messages 2 and 3 or authToIwifi enable it again.
			txt_qq.setEnabled(false);
			Toast.makeText(getApplicationContext(), "正在启动QQ登录", Toast.LENGTH_SHORT).show();
			ThreadPoolUtils.execute(new Runnable() {
				public void run() {
					authLogin("QQ");
				}
			});
			break;
		}
		case R.id.txt_weichat: {
			txt_weichat.setEnabled(false);
			Toast.makeText(getApplicationContext(), "正在启动微信登录", Toast.LENGTH_SHORT).show();
			ThreadPoolUtils.execute(new Runnable() {
				public void run() {
					authLogin("Wechat");
				}
			});
			break;
		}
		case R.id.btn_code_shart: {
			String mobile = edt_mobile.getText().toString();
			// The number must be exactly 11 characters; the break leaves the switch without
			// sending.
			if (TextUtils.isEmpty(edt_mobile.getText().toString()) || edt_mobile.getText().toString().length() != 11) {
				edt_mobile.setError(getString(R.string.err_mobile));
				edt_mobile.requestFocus();
				break;
			}
			// Disabled before the request to stop double sends; the failure branch enables it
			// again.
			btn_code_shart.setEnabled(false);
			ApiTask task1 = new ApiTask(this, BaseApi.SMS_URL, "memberApi", "sendMobileVal") {
				@Override
				protected void onPostExecute(Response result) {
					if (result.isSuccess()) {
						btn_code_shart.setEnabled(false);
						btn_code_shart.setBackgroundResource(R.drawable.btn_code_gray);
						sendTime = 0;
						// Starts the countdown at once; checkTimeRunnable then runs again every
						// 1000 ms.
						checkTimeHandler.postDelayed(checkTimeRunnable, 0);
					} else {
						btn_code_shart.setEnabled(true);
						String mError = result.getMessage();
						Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}
			};
			task1.addArguments(new Argument("mobile", mobile));
			task1.execute();
			break;
		}
		}
	}

	/**
	 * The password arrives already hashed, or as "-". The id argument is added when a member is
	 * already known.
	 */
	void doLogin(String account, String password) {
		if (flag) {
			flag = false;
			if (app.getSetting() != null && app.getSetting().getLogin() != null) {
				ApiTask task = new ApiTask(this, app.getSetting().getLogin(), "memberApi", "login") {
					@Override
					protected void onPostExecute(Response result) {
						handleLoginResult(result);
						flag = true;
						super.onPostExecute(result);
					}
				};
				if (app.getMember() == null) {
					task.addArguments(new Argument("account", account), new Argument("password", password));
				} else {
					task.addArguments(new Argument("account", account), new Argument("password", password), new Argument("id", app.getMember()
							.getId()));
				}
				task.execute();
			}
		}
	}

	/**
	 * On success, parses the member, marks the app as logged in, and stores the account and the
	 * hash of whatever the password field now holds. It then starts the IM service and returns the
	 * raw result JSON to the caller with RESULT_OK. On failure, codes 101 and 404 mark the account
	 * field and all other codes mark the password field.
	 */
	void handleLoginResult(Response resp) {
		if (resp.isSuccess()) {
			MemberObj member = JsonUtil.fromJson(resp.getResultJson(), MemberObj.class);
			app.setMember(member);
			app.setLogin(true);
			app.addMedalLog("1.1");
			String password = edt_password.getText().toString().equals("") ? "-" : HttpUtil.getMD5(edt_password.getText().toString());

			Editor editor = preferences.edit();
			editor.putString("memberAcc", member.getAccount());
			editor.putString("memberPass", password);
			editor.putInt("signout", 0);
			editor.commit();
			try {
				Intent ServiceIntent = new Intent("com.gallenix.im.MainIMService");
				// Setting the package makes the action-based service intent explicit, which
				// Android 5.0 and later require for startService.
				ServiceIntent.setPackage(getPackageName());
				ComponentName com = this.startService(ServiceIntent);
				Log.d("infozxq", "  com.gallenix.im.MainIMService  " + com);

			} catch (Exception e) {
				Log.d("infozxq", "MainIMService.ACTION: " + e.getMessage());
			}

			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("data", resp.getResultJson());
			resultIntent.putExtras(bundle);
			// 回调结果
			setResult(RESULT_OK, resultIntent);
			finish();
			// finish() does not end this method, so this line still runs and records loginWay as
			// 1.
			IPreferences.getInstance(LoginActivity.this).saveIntData("loginWay", 1);
		} else {
			app.setLogin(false);
			String error = resp.getMessage();
			switch (resp.getCode()) {
			case 101: {
				edt_account.setError(error);
				edt_account.requestFocus();
				break;
			}
			case 102: {
				edt_password.setError(error);
				edt_password.requestFocus();
				break;
			}
			case 404:
				edt_account.setError(error);
				edt_account.requestFocus();
				break;
			default:
				edt_password.setError(error);
				edt_password.requestFocus();
			}
		}
	}

	/**
	 * Unlike handleLoginResult, this stores the password from the server's member object rather
	 * than from the input field. It also opens FoodIndexActivity with clear-top flags instead of
	 * returning a result. On failure the message always goes on the mobile field.
	 */
	void handleLoginResult1(Response resp) {
		if (resp.isSuccess()) {
			IPreferences.getInstance(LoginActivity.this).saveIntData("loginWay", 1);
			MemberObj member = JsonUtil.fromJson(resp.getResultJson(), MemberObj.class);
			app.setMember(member);
			app.addMedalLog("1.1");
			app.setLogin(true);
			SharedPreferences preferences = getSharedPreferences(getString(R.string.setting_app), MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString("memberAcc", member.getAccount());
			editor.putString("memberPass", member.getPassword());
			editor.putInt("signout", 0);
			editor.commit();
			try {
				Intent ServiceIntent = new Intent("com.gallenix.im.MainIMService");
				ServiceIntent.setPackage(getPackageName());
				ComponentName com = this.startService(ServiceIntent);
				Log.d("infozxq", "  com.gallenix.im.MainIMService  " + com);

			} catch (Exception e) {
				Log.d("infozxq", "MainIMService.ACTION: " + e.getMessage());
			}
			Intent intent = new Intent(this, FoodIndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			String error = resp.getMessage();
			int code = resp.getCode().intValue();
			edt_mobile.setError(error);
			edt_mobile.requestFocus();
		}
	}

	/**
	 * Example: from sendTime 0, the first run makes it 1 and sends what=1, so the label shows 119.
	 * At 120 it sends a final message and stops rescheduling.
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

	/**
	 * msg.what is the tick count, not a command code; 120 minus it gives the seconds left, and at
	 * 120 the button resets so the user can resend.
	 */
	private Handler checkTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btn_code_shart.setText("已发送(" + String.valueOf(120 - msg.what) + ")");
			btn_code_shart.setTextColor(Color.parseColor("#999999"));
			if (msg.what == 120) {
				sendTime = 0;
				btn_code_shart.setText("重新发送");
				btn_code_shart.setEnabled(true);
				btn_code_shart.setBackgroundResource(R.drawable.yanzm);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Clears old errors, then stops at the first failure: empty account, empty password, or a
	 * password under 5 characters.
	 */
	Boolean checkInput() {
		edt_account.setError(null);
		edt_password.setError(null);
		Boolean b = true;
		if (TextUtils.isEmpty(edt_account.getText().toString())) {
			edt_account.setError(getString(R.string.err_empty_account));
			edt_account.requestFocus(); // 获取光标
			b = false;
		} else if (TextUtils.isEmpty(edt_password.getText().toString())) {
			edt_password.setError(getString(R.string.err_empty_password));
			edt_password.requestFocus();
			b = false;
		} else if (edt_password.getText().length() < 5) {
			edt_password.setError(getString(R.string.err_invalid_password));
			edt_password.requestFocus();
			b = false;
		}
		return b;

	}

	/**
	 * Same pattern for quick login: empty mobile, empty code, a mobile under 10 characters, or a
	 * code under 5 characters.
	 */
	Boolean checkInput1() {
		edt_mobile.setError(null);
		edt_code.setError(null);
		Boolean b = true;
		if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
			edt_mobile.setError(getString(R.string.err_empty_mobile));
			edt_mobile.requestFocus(); // 获取光标
			b = false;
		} else if (TextUtils.isEmpty(edt_code.getText().toString())) {
			edt_code.setError(getString(R.string.err_empty_code));
			edt_code.requestFocus();
			b = false;
		} else if (edt_mobile.getText().length() < 10) {
			edt_mobile.setError(getString(R.string.err_mobile));
			edt_mobile.requestFocus();
			b = false;
		} else if (edt_code.getText().length() < 5) {
			edt_code.setError("验证码不得少于6位");
			edt_code.requestFocus();
			b = false;
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
