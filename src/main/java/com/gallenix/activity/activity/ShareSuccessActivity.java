/*
 * Shows the screen that follows a share, with the layout picked by the integer "shareWay" extra: 1
 * is contact, 2 is friend and 3 is restaurant. The contact and restaurant layouts add a
 * phone-check block when the member's stored mobile fails the format check. In that block, the
 * code button requests an SMS code and starts a 120-second countdown driven by checkTimeHandler.
 * The award button first sends the code to checkMobileVal and then binds the mobile. On a
 * successful bind, the returned member replaces the app member, the account is saved to
 * preferences, and AwardDetailActivity opens on a tab chosen by the flow.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ShareSuccessActivity extends IActivity {

	/**
	 * Seconds left before the code button can be used again; message 2 puts it back to 120.
	 */
	private int countTime = 120;
	/**
	 * Assigned only in dealVerifyPhone, and only when the member's stored mobile fails the phone
	 * check.
	 */
	private Button countTimeButton;

	@SuppressLint("HandlerLeak")
	private Handler checkTimeHandler = new Handler() {

		// Message 1 is one countdown tick and re-posts itself one second later; message 2 resets
		// the counter and re-enables the button. Starting from 120, each tick lowers the count and
		// shows it, e.g. "119s", down to "0s". The next tick finds 0 and sends message 2, so the
		// button reads "重新发送" again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (countTime > 0) {
					countTime--;
					countTimeButton.setText(new StringBuilder(String
							.valueOf(countTime)).append("s").toString());
					checkTimeHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					checkTimeHandler.sendEmptyMessage(2);
				}
				break;
			case 2:
				countTime = 120;
				countTimeButton.setText("重新发送");
				countTimeButton.setEnabled(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which closes the screen; values other than 0 to 3 fall through
		// without setting a layout.
		int shareWay = getIntent().getIntExtra("shareWay", 0);
		switch (shareWay) {
		case 0:
			finish();
			break;
		case 1:
			initContactShare();
			break;
		case 2:
			initFriendShare();
			break;
		case 3:
			initRestaurantShare();
			break;
		default:
			break;
		}
	}

	private void initContactShare() {
		setContentView(R.layout.activity_contact_sharesuccess);
		// Shown through String.valueOf, so an extra of 5 appears as "5.0"; a missing extra shows
		// "0.0".
		double shareMoney = getIntent().getDoubleExtra("shareMoney", 0);
		TextView award = (TextView) getView(R.id.share_success_money_tv);
		award.setText(new StringBuilder(String.valueOf(shareMoney)).toString());

		// The pair -1 and null marks the contact flow; dealVerifyPhone and verifyPhoneNum test for
		// this pair to pick the three-argument bindMobile.
		dealVerifyPhone(-1, null);

		dealHeader("推荐朋友");
	}

	private void initFriendShare() {
		setContentView(R.layout.activity_friend_sharesuccess);

		dealHeader("分享餐厅");

		// The friend layout has no phone check; its award button opens AwardDetailActivity on tab
		// 2.
		getView(R.id.share_success_see_award_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toAwardDetailActivity(2);
					}
				});
	}

	private void verifyPhoneNum(final String mobile, final String code,
			final Integer shopId, final String userName) {

		// Dismissed in OnFinished after either branch has run.
		app.showDialog(this);

		ThreadPoolUtils.execute(new IRunnable<Response>() {

			@Override
			public void OnFinished(Response resp) {

				if (arg.isSuccess()) {
					// A result JSON of exactly "true" means the code was accepted; any other value
					// resets the countdown button and shows the wrong-code toast.
					if ("true".equals(resp.getResultJson())) {
						if (shopId == -1 && userName == null) {
							bindMobile(
									mobile,
									code,
									app.getMember().getId());
						} else {
							bindMobile(mobile, code, app
									.getMember().getId(), shopId, userName);
						}

					} else {
						countTimeButton.setText("120s");
						countTimeButton.setEnabled(true);
						checkTimeHandler.sendEmptyMessage(2);
						toast("验证码错误");
					}

				} else {
					countTimeButton.setText("120s");
					countTimeButton.setEnabled(true);
					checkTimeHandler.sendEmptyMessage(2);
					toast(arg.getMessage());
				}

				app.dismissDialog();
			}

			@Override
			public Response dobackground() {
				MemberObj temp = new MemberObj();
				temp.setId(app.getMember().getId());
				temp.setMobile(mobile);
				Response res = app.getApi().call(
						BaseApi.MEMBER_URL,
						"memberApi",
						"checkMobileVal",
						new Argument("mobile", mobile), new Argument("code",
										code));
				return res;
			}
		});
	}

	/**
	 * The tab index is passed as the "whichTab" extra, and this screen is finished so Back does
	 * not return to it.
	 */
	private void toAwardDetailActivity(int whichTab) {
		Intent it = new Intent(this, AwardDetailActivity.class);
		it.putExtra("whichTab", whichTab);
		startActivity(it);
		finish();
	}

	/**
	 * Contact-flow binding through memberApi.bindMobile, sending the mobile, the code and the
	 * member id.
	 */
	private void bindMobile(final String mobile, final String code, final Integer memberId) {
		app.showDialog(this);
		ThreadPoolUtils.execute(new IRunnable<Response>() {

			@Override
			public void OnFinished(Response resp) {

				if (arg != null && arg.isSuccess()) {

					// The result JSON is parsed into the new app member; the login flag and a
					// "1.1" medal log follow.
					MemberObj member = JsonUtil.fromJson(resp.getResultJson(),
							MemberObj.class);
					app.setMember(member);

					app.setLogin(true);
					app.addMedalLog("1.1");

					// The account, a signout flag of 0 and a loginWay of 1 are stored before the
					// award screen opens on tab 1.
					SharedPreferences.Editor editor = getSharedPreferences(
							getString(R.string.setting_app), 0).edit();
					editor.putString("memberAcc", member.getAccount());
					editor.putInt("signout", 0);
					editor.commit();
					IPreferences.getInstance(ShareSuccessActivity.this).saveIntData("loginWay", 1);

					finish();
					toAwardDetailActivity(1);

				} else {
					// On failure, message 2 resets the countdown so the user can request a new
					// code.
					countTimeButton.setText("120s");
					countTimeButton.setEnabled(true);
					checkTimeHandler.sendEmptyMessage(2);
					toast(arg.getMessage());
				}

				app.dismissDialog();
			}

			@Override
			public Response dobackground() {
				MemberObj temp = new MemberObj();
				temp.setId(app.getMember().getId());
				temp.setMobile(mobile);
				Response res = app.getApi()
						.call(BaseApi.MEMBER_URL, "memberApi",
								"bindMobile",
								new Argument("mobile", mobile),
								new Argument("code", code),
								new Argument("memberId", memberId));
				return res;
			}

		});
	}

	/** 处理验证手机相关 */
	private void dealVerifyPhone(final Integer shopId, final String userName) {

		// 取得验证手机相关控件，判断是否需要显示验证手机
		final LinearLayout verifyPhoneLL = (LinearLayout) getView(R.id.share_success_verifyphone_ll);
		final EditText mobile_et = (EditText) getView(R.id.share_success_phone_tv);
		final EditText verifycode_et = (EditText) getView(R.id.share_success_verify_code_tv);
		// The block is made visible only when the member's stored mobile fails
		// CheckFormatUtil.checkPhoneNumber.
		if (!CheckFormatUtil.checkPhoneNumber(app.getMember().getMobile())) {
			verifyPhoneLL.setVisibility(View.VISIBLE);

			// 获取验证码bt
			countTimeButton = (Button) getView(R.id.share_success_getcode_bt);
			countTimeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final String phoneNum = mobile_et.getText().toString()
							.trim();
					// A valid number sends the SMS request, shows "120s", disables the button and
					// schedules the first tick one second later.
					if (CheckFormatUtil.checkPhoneNumber(phoneNum)) {
						getVerifyCode(phoneNum);
						countTimeButton.setText("120s");
						countTimeButton.setEnabled(false);
						checkTimeHandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						mobile_et.setError(getString(R.string.err_mobile));
						mobile_et.requestFocus();
					}

				}
			});
		}

		final Button toMyAward = (Button) getView(R.id.share_success_see_award_bt);
		// The award button text is replaced only when the phone block stayed hidden.
		if (verifyPhoneLL.getVisibility() != View.VISIBLE) {
			toMyAward.setText("查看奖励");
		}
		// 查看获得的奖励
		toMyAward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The check is repeated at click time, so an unverified member needs a valid
				// number and a code of at least 6 characters. For example, "12345" is rejected,
				// while a 7-character code still passes this check.
				if (!CheckFormatUtil.checkPhoneNumber(app.getMember()
						.getMobile())) {
					String mobiel = mobile_et.getText().toString();
					if (!CheckFormatUtil.checkPhoneNumber(mobiel)) {
						toast("请输入正确手机号码");
					} else {
						String code = verifycode_et.getText().toString();
						if (code == null || code.length() < 6) {
							toast("请正确输入6位的验证码");
						} else {
							verifyPhoneNum(mobiel, code, shopId, userName);
						}
					}
				} else {
					// A member with a verified mobile goes straight to tab 1 in the contact flow.
					// In the restaurant flow the bind runs with null mobile and code, which sends
					// only memberId, shopId and name.
					if (shopId == -1 && userName == null) {
						// 验证过手机了，直接去看成就
						toAwardDetailActivity(1);
					} else {
						bindMobile(null, null, app.getMember().getId(), shopId, userName);
					}

				}

			}
		});

	}

	private void initRestaurantShare() {
		setContentView(R.layout.activity_restaurant_sharesuccess);

		// A missing extra gives -1, and any value of 0 or less closes the screen.
		Integer shopId = getIntent().getIntExtra("shopId", -1);
		if (shopId <= 0) {
			finish();
		}
		String userName = getIntent().getStringExtra("userName");

		dealVerifyPhone(shopId, userName);

		dealHeader("引荐餐厅");
	}

	/**
	 * Restaurant-flow binding through activeApi.shareShopBindMobile, sent to the URL from
	 * app.getSetting().getLogin(). On success it stores the member's mobile as the account and as
	 * "phoneNum", then opens tab 3.
	 */
	private void bindMobile(final String phoneNum, final String verifyCode, final Integer memberId, Integer shopId, String userName) {
		app.showDialog(this);
		ApiTask task = new ApiTask(this, app.getSetting().getLogin(), "activeApi",
				"shareShopBindMobile") {

			@Override
			protected void onPostExecute(Response result) {
				super.onPostExecute(result);
				if (result.isSuccess()) {
					MemberObj member = JsonUtil.fromJson(result.getResultJson(),
							MemberObj.class);
					app.setMember(member);
					app.setLogin(true);

					SharedPreferences.Editor editor = getSharedPreferences(
							getString(R.string.setting_app), 0).edit();
					editor.putString("memberAcc", member.getMobile());
					editor.commit();

					// 把验证过得手机号保存起来
					IPreferences.getInstance(ShareSuccessActivity.this).saveStringData("phoneNum", member.getMobile());
					toAwardDetailActivity(3);
				} else {
					toast(result.getMessage());
				}

				app.dismissDialog();
			}
		};
		// A null phoneNum means the member's mobile is already valid, so only memberId, shopId and
		// name are sent.
		if (phoneNum != null) {
			task.addArguments(new Argument("mobile", phoneNum),
					new Argument("code", verifyCode), new Argument("memberId",
							memberId), new Argument("shopId", shopId),
					new Argument("name", userName));
		} else {
			task.addArguments(
					new Argument("memberId", memberId), new Argument("shopId", shopId),
					new Argument("name", userName));
		}
		task.execute();
	}

	/**
	 * Requests an SMS code for the given number; on failure it shows the server message and sends
	 * message 2 to reset the countdown button.
	 */
	private void getVerifyCode(String mobile) {
		ApiTask task1 = new ApiTask(this,
				BaseApi.SMS_URL, "memberApi",
				"sendMobileVal") {

			@Override
			protected void onPostExecute(Response result) {

				if (!result.isSuccess()) {
					String mError = result.getMessage();
					toast(mError);
					checkTimeHandler.sendEmptyMessage(2);
				}

				super.onPostExecute(result);
			}

		};
		task1.addArguments(new Argument("mobile", mobile));
		task1.execute();
	}

	/**
	 * The left header button closes the screen, and the right one is hidden on this screen.
	 */
	private void dealHeader(String title) {
		CommonHeader cHeader = new CommonHeader(this,
				new CommonHeader.HeaderOnClick() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.header_left_ib:
							finish();
							break;

						default:
							break;
						}
					}
				});
		cHeader.h_center_tv.setText(title);
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}
}
