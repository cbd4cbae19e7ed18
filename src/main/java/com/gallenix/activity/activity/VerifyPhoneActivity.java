/*
 * Verifies a phone number and binds it to the member who is already logged in. The get-code button
 * checks the number, requests an SMS through getVerifyCode and starts a countdown on
 * checkTimeHandler, where message 1 is a tick and message 2 a reset. The action button checks the
 * number and a code of six or more characters. verifyPhoneNum then asks checkMobileVal off the
 * main thread, and only when the result JSON is exactly "true" does bindMobile attach the number
 * to the member id. Every failure sends message 2, so the countdown stops and the button works
 * again.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.CommonHeader;
import com.gallenix.util.IPreferences;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

public class VerifyPhoneActivity extends IActivity {

	private Button countTime_bt;
	/**
	 * Seconds left in the countdown. It rests at 120, falls by one per message 1 and is restored
	 * by message 2.
	 */
	private int countTime = 120;
	@SuppressLint("HandlerLeak")
	private Handler checkTimeHandler = new Handler(){
			@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 1:
				if(countTime>0){
					countTime--;
					countTime_bt.setText(countTime + "s");
					checkTimeHandler.sendEmptyMessageDelayed(1, 1000);
				}else{
					checkTimeHandler.sendEmptyMessage(2);
				}
				break;
			case 2:
				checkTimeHandler.removeMessages(1);
				countTime = 120;
				countTime_bt.setText("重新发送");
				countTime_bt.setEnabled(true);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindMobile needs the current member's id, so with no member the user is sent to the
		// login screen.
		if(app.getMember()==null){
			toNextActivity(LoginActivity.class, null);
			finish();
		}
		setContentView(R.layout.activity_verifyphone);
		dealHeader();
		// Callers pass showTip=true to reveal the explanatory tip view.
		if(getIntent().getBooleanExtra("showTip", false)){
			getView(R.id.verify_phone_tip_tv).setVisibility(View.VISIBLE);
		}
		final EditText mobile_et = (EditText) getView(R.id.verify_phone_num_et);
		final EditText verifycode_et = (EditText) getView(R.id.verify_phone_verifcode_et);
		countTime_bt = (Button) getView(R.id.verify_phone_getcode_bt);
		countTime_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = mobile_et.getText().toString().trim();
				if(!CheckFormatUtil.checkPhoneNumber(phoneNum)){
					mobile_et.setError(getString(R.string.err_mobile));
					mobile_et.requestFocus();
				}else{
					// The label starts at "120s" and the first tick comes one second later, so it
					// then reads "119s". If the send fails, getVerifyCode sends message 2 to undo
					// this.
					getVerifyCode(phoneNum);
					countTime_bt.setText("120s");
					countTime_bt.setEnabled(false);
					checkTimeHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		});
		Button toMyAward = (Button) getView(R.id.verify_phone_action_bt);
		toMyAward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobiel = mobile_et.getText().toString();
				if(!CheckFormatUtil.checkPhoneNumber(mobiel)){
					toast("请输入正确手机号码");
				}else{
					String code = verifycode_et.getText().toString();
					// The length test is a minimum, so a code longer than six characters is still
					// sent to the server.
					if(code==null||code.length()<6){
						toast("请正确输入6位的验证码");
					}else{
						verifyPhoneNum(mobiel, code);
					}
				}
			}
		});
	}
	/**
	 * Shows the loading dialog, then runs checkMobileVal in dobackground. OnFinished dismisses the
	 * dialog. The code counts as valid only when the call succeeds and the result JSON equals the
	 * string "true"; any other answer resets the countdown and shows an error toast.
	 */
	private void verifyPhoneNum(final String mobile, final String code){
		app.showDialog(this);
		ThreadPoolUtils.execute(new IRunnable<Response>() {
			@Override
			public void OnFinished(Response resp) {
				app.dismissDialog();
				if(arg.isSuccess()){
					if("true".equals(resp.getResultJson())){
						bindMobile(mobile, code, app.getMember().getId());
					}else{
						countTime_bt.setText("120s");
						countTime_bt.setEnabled(true);
						checkTimeHandler.sendEmptyMessage(2);
						toast("验证码错误");
					}
				}else{
					countTime_bt.setText("120s");
					countTime_bt.setEnabled(true);
					checkTimeHandler.sendEmptyMessage(2);
					toast(arg.getMessage());
				}
			}
			@Override
			public Response dobackground() {
				Response res = app.getApi().call(BaseApi.MEMBER_URL, "memberApi", "checkMobileVal", new Argument("mobile", mobile), new Argument("code", code));
				return res;
			}
		});
	}
	/**
	 * Sends mobile, code and member id to bindMobile. On success the returned JSON replaces the
	 * stored member, marks the app logged in, saves the account and clears the signout flag. It
	 * also records loginWay as 1 and returns the raw JSON under "data" before closing. Either
	 * branch dismisses the dialog.
	 */
	private void bindMobile(final String mobile, final String code, final Integer memberId){
		app.showDialog(this);

		ThreadPoolUtils.execute(new IRunnable<Response>() {
			@Override
			public void OnFinished(Response resp) {
				if (arg != null && arg.isSuccess()){
					//登陆成功
					MemberObj member = JsonUtil.fromJson(resp.getResultJson(), MemberObj.class);
					app.setMember(member);
					app.setLogin(true);
					app.addMedalLog("1.1");
					SharedPreferences settingsdf = getSharedPreferences(getString(R.string.setting_app), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = settingsdf.edit();
					edit.putString("memberAcc", member.getAccount());
					edit.putInt("signout", 0);
					edit.commit();
					IPreferences.getInstance(VerifyPhoneActivity.this).saveIntData("loginWay", 1);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("data", resp.getResultJson());
					// -1 is the value of Activity.RESULT_OK, which tells the caller the binding
					// succeeded.
					setResult(-1, resultIntent);
					finish();
				}else{
					countTime_bt.setText("120s");
					countTime_bt.setEnabled(true);
					checkTimeHandler.sendEmptyMessage(2);
					toast(arg.getMessage());
				}
				app.dismissDialog();
			}

			@Override
			public Response dobackground() {
				Response res = app.getApi().call(BaseApi.MEMBER_URL, "memberApi", "bindMobile",
								new Argument("mobile", mobile), new Argument("code", code),
								new Argument("memberId", memberId));
				return res;
			}
		});

	}
	/**
	 * Success needs no handling here, because the click handler has already started the countdown.
	 * On failure a toast is shown unless the code is -1000, and message 2 always resets the
	 * countdown so the user can retry.
	 */
	private void getVerifyCode(String mobile){
		ApiTask task = new ApiTask(this, BaseApi.SMS_URL, "memberApi","sendMobileVal") {
			protected void onPostExecute(com.gallenix.util.Response result) {
				if (!result.isSuccess()) {
					String mError = result.getMessage();
					if(result.getCode()!=-1000){
						toast(mError);
					}
					checkTimeHandler.sendEmptyMessage(2);
				}
				super.onPostExecute(result);
			}
		};
		task.addArguments(new Argument("mobile", mobile));
		task.execute();
	}
	/**
	 * Sets the header title, hides the right button and lets the left button close the screen.
	 */
	private void dealHeader() {
		CommonHeader cHeader = new CommonHeader(this,
				new CommonHeader.HeaderOnClick() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.header_left_ib:
							finish();
							break;
						}
					}
				});
		cHeader.h_center_tv.setText("手机验证");
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}
}
