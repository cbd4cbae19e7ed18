/*
 * The get-code button checks the number, disables itself and calls sendMobileVal. After a
 * successful send, a Runnable on the handler counts down once a second on the button label. The
 * bind button checks the number and the code, then calls bindMobile with the member id; success
 * stops the countdown, stores the new number on the member and finishes the activity. countTime is
 * shared between the send callback and the Runnable.
 */
package com.gallenix.views;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.util.Argument;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.Response;
import com.talberio.R;

/**
 * 手机号修改第二步绑定新手机号: the new number gets an SMS code (sendMobileVal, then a 120 s
 * countdown before another), and the number with its code is bound to the member (bindMobile).
 */
public class ModifyPhoneNumStep2View {
	private View mTab2View;
	/**
	 * Seconds left before another code may be requested; set to 120 by a successful send and
	 * decremented by each tick.
	 */
	private int countTime;
	/**
	 * Created on the constructing thread, so the ticks run there and may touch the button.
	 */
	private Handler handler = new Handler();

	public ModifyPhoneNumStep2View(final IActivity act) {
		mTab2View = LayoutInflater.from(act).inflate(R.layout.view_modifyphone_step2, null);
		final EditText mobile_et = (EditText) mTab2View.findViewById(R.id.modifyphone_step2_new_phonenum_et);
		final EditText code_et = (EditText) mTab2View.findViewById(R.id.modifyphone_step2_code_et);
		final Button code_bt = (Button) mTab2View.findViewById(R.id.modifyphone_step2_getcode_bt);
		final Runnable countDown = new Runnable() {
			@Override
			public void run() {
				if (countTime > 0) {
					// The value is shown and then decremented: the first tick shows "120s", and
					// the tick after "1s" finds 0 and re-enables the button.
					code_bt.setText(countTime-- + "s");
					handler.postDelayed(this, 1000);
				} else {
					code_bt.setText("重新发送");
					code_bt.setEnabled(true);
				}
			}
		};
		code_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobile_et.getText().toString().trim();
				if (!CheckFormatUtil.checkPhoneNumber(mobile)) {
					mobile_et.setError(act.getString(R.string.err_mobile));
					return;
				}
				// Disabled before the request so repeated taps send only once; it is re-enabled on
				// failure or when the countdown ends.
				code_bt.setEnabled(false);
				ApiTask task = new ApiTask(act, BaseApi.SMS_URL, "memberApi", "sendMobileVal") {
					@Override
					protected void onPostExecute(Response result) {
						if (result.isSuccess()) {
							countTime = 120;
							handler.post(countDown);
						} else {
							code_bt.setEnabled(true);
							act.toast(result.getMessage());
						}
						super.onPostExecute(result);
					}
				};
				task.addArguments(new Argument("mobile", mobile));
				task.execute();
			}
		});
		mTab2View.findViewById(R.id.modifyphone_step2_bind_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = mobile_et.getText().toString().trim();
				String code = code_et.getText().toString().trim();
				if (!CheckFormatUtil.checkPhoneNumber(mobile)) {
					mobile_et.setError(act.getString(R.string.err_mobile));
				} else if (code.length() < 6) {
					code_et.setError("请正确输入6位的验证码");
				} else {
					ApiTask task = new ApiTask(act, BaseApi.MEMBER_URL, "memberApi", "bindMobile") {
						@Override
						protected void onPostExecute(Response result) {
							if (result.isSuccess()) {
								// Stops the ticks so nothing updates the button after the screen
								// closes.
								handler.removeCallbacks(countDown);
								// Keeps the local member record in line with the number the server
								// just bound.
								act.app.getMember().setMobile(mobile);
								act.toast("手机号码修改成功");
								act.finish();
							} else {
								act.toast(result.getMessage());
							}
							super.onPostExecute(result);
						}
					};
					task.addArguments(new Argument("mobile", mobile), new Argument("code", code), new Argument("memberId", act.app.getMember().getId()));
					task.execute();
				}
			}
		});
	}

	public View getView() {
		return mTab2View;
	}
}
