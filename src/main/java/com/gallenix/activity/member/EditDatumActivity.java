/*
 * Shows the logged-in member's profile and lets the user switch into an edit mode to change
 * nickname, sex, birthday, city, email and signature, then send them to the server. initPersonInfo
 * fills the views from the application's member on every resume and copies the shown text into the
 * old* fields. isModifyPersonInfo compares the views against that copy to decide whether the back
 * button must ask before leaving. saveStatus flips the shared isedit flag and the fields' enabled
 * state; saveDate builds a MemberObj from the view text, sends an update and, on success, copies
 * the values into the member and takes a new copy. Other taps open pickers (a sex popup, a date
 * dialog and province/city/county wheels) or start the photo, phone and password screens, and the
 * sign-out button replaces the session with an automatically registered anonymous member.
 */
package com.gallenix.activity.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.activity.ModifyPhoneNumActivity;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.dialog.CustomDialog;
import com.gallenix.dialog.DateTimeDialog;
import com.gallenix.dialog.MyAlertDialog;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.IPreferences;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.RoundedAvatarDrawable;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.util.calendar.AddressData;
import com.gallenix.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.gallenix.view.wheelcity.adapters.ArrayWheelAdapter;
import com.gallenix.view.wheelcitys.OnWheelChangedListener;
import com.gallenix.view.wheelcitys.WheelView;
import com.talberio.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditDatumActivity extends IActivity implements OnClickListener {
	/**
	 * Edit-mode flag shared by saveStatus, isModifyPersonInfo and the back button; while false the
	 * fields are disabled and back simply finishes.
	 */
	boolean isedit = false;
	ImageView img_profile;
	TextView txt_nickname;
	TextView txt_account;
	TextView txt_mobile;
	TextView txt_email;
	TextView txt_pwd;
	TextView txt_sex;
	TextView txt_years;
	TextView txt_city;
	TextView txt_arrow;
	TextView txt_arrow2;
	TextView txt_arrow3;
	EditText txt_qm;
	Button btn_sign_out;
	MemberObj member;
	Button btn_signout;
	/**
	 * Province, city and county text built by the wheel listeners in dialogm as "province , city ,
	 * county"; it is assigned only when a wheel reports a change, and the city dialog's save
	 * button copies it into txt_city.
	 */
	private String cityTxt;

	@Override
	protected void initControls() {
		setContentView(R.layout.editdatum_main);

		// finish() does not return from this method, so the view lookups and listeners below are
		// still set up after the login screen is started.
		if (!app.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

		txt_arrow = (TextView) findViewById(R.id.txt_arrow);
		txt_arrow2 = (TextView) findViewById(R.id.txt_arrow2);
		txt_arrow3 = (TextView) findViewById(R.id.txt_arrow3);
		// The arrow hints stay hidden until saveStatus enters edit mode.
		txt_arrow.setVisibility(View.GONE);
		txt_arrow2.setVisibility(View.GONE);
		txt_arrow3.setVisibility(View.GONE);

		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);
		txt_qm = (EditText) findViewById(R.id.txt_qm);
		txt_years = (TextView) findViewById(R.id.txt_years);
		btn_signout = (Button) findViewById(R.id.btn_signout);
		txt_pwd = (TextView) findViewById(R.id.txt_pwd);
		txt_account = (TextView) findViewById(R.id.txt_account);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		img_profile = (ImageView) findViewById(R.id.img_profile);
		btn_sign_out = (Button) findViewById(R.id.btn_sign_out);
		btn_signout = (Button) findViewById(R.id.btn_signout);

		txt_account.setOnClickListener(this);
		btn_signout.setOnClickListener(this);
		txt_nickname.setOnClickListener(this);
		txt_mobile.setOnClickListener(this);
		btn_signout.setOnClickListener(this);
		txt_email.setOnClickListener(this);
		txt_sex.setOnClickListener(this);
		img_profile.setOnClickListener(this);
		btn_sign_out.setOnClickListener(this);
		txt_qm.setOnClickListener(this);

		// Fields start disabled, so they deliver no clicks until edit mode. txt_years is also made
		// non-focusable, so a tap opens the date picker instead of taking focus for typing.
		txt_years.setFocusable(false);
		txt_nickname.setEnabled(false);
		txt_sex.setEnabled(false);
		txt_years.setEnabled(false);
		txt_city.setEnabled(false);
		txt_qm.setEnabled(false);
		txt_email.setEnabled(false);
		txt_years.setOnClickListener(this);
		txt_pwd.setOnClickListener(this);

		txt_arrow.setOnClickListener(this);
		txt_arrow2.setOnClickListener(this);
		txt_arrow3.setOnClickListener(this);
		app.addMedalLog("1.2");

		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		if (btn_back != null) {
			btn_back.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// A dialog is shown only when the screen is in edit mode and has unsaved
					// differences; otherwise back leaves at once.
					if (isedit) {
						if (isModifyPersonInfo()) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									EditDatumActivity.this);
							builder.setTitle("提示");
							builder.setMessage("个人资料有变更，是否保存修改");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// isedit is true here, so saveStatus leaves edit mode;
											// saveDate then sends the current field text.
											saveStatus();
											saveDate();

										}

									});

							builder.setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Leaves edit mode and reloads the views from the
											// member, which drops the edits and takes a new copy
											// of the shown text.
											saveStatus();
											initPersonInfo();
											txt_nickname.requestFocus();
											txt_email.requestFocus();
											txt_qm.requestFocus();
										}
									});

							CustomDialog dialog = builder.create();
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						} else {
							finish();
						}
					} else {
						finish();
					}
				}
			});
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showDataPickerDialog() {
		// The current birthday text is handed to initData as the picker's starting value.
		String time = txt_years.getText().toString();
		final DateTimeDialog.Builder builder = new DateTimeDialog.Builder(this)
				.initData(this, time).goneHours();
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						txt_years.setError(null);
						// The builder's text is parsed as "yyyy-MM-dd HH:mm" and reformatted to
						// the year/month/day pattern that saveDate parses back; for example,
						// "2000-01-02 00:00" becomes 2000年01月02日.
						String result = builder.getDateTime();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						ParsePosition pos = new ParsePosition(0);
						Date strtodate = formatter.parse(result, pos);
						txt_years
								.setText(HttpUtil.formatDate(strtodate, "yyyy年MM月dd日"));
					}
				});
		builder.create().show();
	}

	/**
	 * Reloading before super.onResume refreshes the views each time this screen returns to the
	 * front, such as after the photo, phone or password screens, and resets the copy of the shown
	 * text.
	 */
	protected void onResume() {
		initPersonInfo();
		super.onResume();
	}

	private void initPersonInfo() {
		// The member is re-read only while logged in; otherwise any member loaded earlier is
		// shown.
		if (app.isLogin()) {
			member = app.getMember();
		}
		if (member != null) {
			String account = member.getAccount();
			// A valid phone-number account keeps its first three and last four characters of an
			// 11-character number; for example, 12345678901 becomes 123****8901. Other accounts
			// are shown unchanged.
			if (CheckFormatUtil.checkPhoneNumber(account)) {
				String hidePhoneNum = new StringBuilder(
						String.valueOf(account.substring(0, 3)))
						.append("****").append(account.substring(7, 11))
						.toString();
				txt_account.setText(hidePhoneNum);
			} else {
				txt_account.setText(member.getAccount());
			}

			txt_nickname.setText(member.getName());

			String phoneNum = member.getMobile();

			// An invalid or missing mobile leaves txt_mobile's text unchanged.
			if (CheckFormatUtil.checkPhoneNumber(phoneNum)) {
				String hidePhoneNum = new StringBuilder(String.valueOf(phoneNum.substring(0, 3))).append("****")
						.append(phoneNum.substring(7, 11)).toString();
				txt_mobile.setText(hidePhoneNum);
			}
			// A null password shows the right-aligned change-password label. A password shorter
			// than six characters, or equal to the literal below, shows a left-aligned prompt to
			// set one.
			if (app.getMember().getPassword() != null && (app.getMember().getPassword().length() < 6 || app.getMember().getPassword()
					.equals("666666"))) {
				txt_pwd.setGravity(Gravity.LEFT);
				txt_pwd.setText("你还未设置密码，点击设置！");
			} else {
				txt_pwd.setGravity(Gravity.RIGHT);
				txt_pwd.setText("修改密码  ");
			}

			txt_email.setText(member.getEmail());
			txt_qm.setText(member.getSignText());
			if (member.getAddress() != null) {
				txt_city.setText(member.getAddress());
			}
			if (member.getBirthDay() != null) {
				txt_years.setText(HttpUtil.formatDate(member.getBirthDay(),"yyyy年MM月dd日"));
			}
			// Sex 1 shows as male. Any other value, including null, shows as female.
			txt_sex.setText(Integer.valueOf(1).equals(member.getSex()) ? getString(R.string.male) : getString(R.string.female));

			// The avatar comes from the in-memory bitmap cache, keyed by the photo value, with a
			// bundled default when it is not cached; any exception leaves the current image in
			// place.
			if (app.getMember().getPhoto() != null) {
				try {
					Bitmap mBitmap = app.getBitmapCache().getFromMemoryCache(app.getMember().getPhoto());
					if (mBitmap == null) {
						mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tou_03);
					}
					RoundedAvatarDrawable temp = new RoundedAvatarDrawable(mBitmap);
					img_profile.setImageDrawable(temp);
				} catch (Exception e) {
				}
			}
			// The copy is taken after every field has been filled, so isModifyPersonInfo compares
			// against exactly what was shown.
			saveOldPersonInfo();
			btn_sign_out.setVisibility(View.VISIBLE);
		}
	}

	SelectPicPopupWindow menuWindow;
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_profile:
			Intent intent = new Intent(this, ProfileEditPhotoActivity.class);
			startActivity(intent);
			break;
		// The city row and its arrow open a dialog with the three wheels. Cancel does nothing;
		// save writes cityTxt into txt_city without sending it, so the value goes out only with
		// the next saveDate.
		case R.id.txt_city:
		case R.id.txt_arrow3:
			View view = dialogm();
			String address = getResources().getString(R.string.select_city);
			final MyAlertDialog dialog = new MyAlertDialog(this).builder()
					.setTitle(address).setView(view)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("info",
							cityTxt
									+dialog.getResult());
					txt_city.setText(cityTxt);
				}
			});
			dialog.show();
			break;
		// Each press toggles edit mode and also calls saveDate, so an update request is sent both
		// when entering and when leaving edit mode.
		case R.id.btn_signout:
			saveStatus();
			saveDate();
			break;
		case R.id.txt_sex:
		case R.id.txt_arrow:
			// The popup receives the current sex text; itemsOnClick later copies the popup's value
			// back.
			menuWindow = new SelectPicPopupWindow(EditDatumActivity.this,
					itemsOnClick, txt_sex.getText().toString());
			menuWindow.showAtLocation((View) findViewById(R.id.txt_sex),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.txt_years:
		case R.id.txt_arrow2:
			showDataPickerDialog();
			break;
		case R.id.txt_mobile:
			// A member with a valid mobile goes to the change-number screen; otherwise to the
			// verify-phone screen.
			if (CheckFormatUtil.checkPhoneNumber(member.getMobile())) {
				toNextActivity(ModifyPhoneNumActivity.class, null);
			} else {
				Intent intent1 = new Intent(this, VerifyPhoneActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.txt_pwd:
			// A password of six or more characters opens the change-password screen; a null or
			// shorter one opens the recovery screen with an empty mobile extra.
			if(app.getMember().getPassword()!=null&&app.getMember().getPassword().length()>=6)
			{
				if (app.getMember().getPassword()!= null) {
					Intent intent3 = new Intent( this, ProfileRePasswordActivity.class);
					startActivity(intent3);
				}
			}else{
				Intent intent2 = new Intent( this, ProfileRefindpwdActivity.class);
				intent2.putExtra("mobile", "");
				startActivity(intent2);
			}
			break;
		case R.id.btn_sign_out:
			// Sign-out does not leave the app logged out: it replaces the current login with a new
			// anonymous account.
			autoRegister();
			break;
		default:
			break;
		}
	}

	/**
	 * Registers a new member on the thread pool and, on success, makes it the logged-in member.
	 * The account is the current time in milliseconds as a decimal string, the name is the
	 * anonymous label and the mobile is empty.
	 */
	private void autoRegister() {	
		app.showDialog(this);
		ThreadPoolUtils.execute(new IRunnable<MemberObj>() {
			@Override
			public MemberObj dobackground() {
				String account = String.valueOf(System.currentTimeMillis());
				MemberObj newMember = new MemberObj();
				newMember.setAccount(account);
				newMember.setName(getString(R.string.anonymous));
				newMember.setMobile("");
				Response regResp = api.exec(BaseApi.MEMBER_URL, "memberApi", "autoRegister", newMember);				
				MemberObj member = null;				
				// A failed response yields null, so OnFinished only hides the progress dialog and
				// the screen stays open.
				if (regResp.isSuccess()) {
					member = JsonUtil.fromJson(regResp.getResultJson(),
							MemberObj.class);
				}
				return member;
			}
			@Override
			public void OnFinished(MemberObj member) {
				app.dismissDialog();
				if (member != null) {
					app.setMember(member);
					app.setLogin(true);
					SharedPreferences preferences = getSharedPreferences(
							getString(R.string.setting_app), MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// The new account, a placeholder password string and a loginWay of -1 are
					// written to preferences before the screen closes.
					editor.putString("memberAcc", member.getAccount());
					editor.putString("memberPass", "-");
					editor.commit();
					IPreferences.getInstance(EditDatumActivity.this).saveIntData("loginWay", -1);
					finish();
				}
			}
		});
	}

	/**
	 * Copies the current text of the six editable views into the old* fields. It runs after
	 * loading and after a successful save, so isModifyPersonInfo then reports no change.
	 */
	public void saveOldPersonInfo() {
		if (txt_nickname.getText() != null) {
			oldName = txt_nickname.getText().toString();
		}
		if (txt_sex.getText() != null) {
			oldSex = txt_sex.getText().toString();
		}
		if (txt_years.getText() != null) {
			oldBrithday = txt_years.getText().toString();
		}
		if (txt_city.getText() != null) {
			oldAdress = txt_city.getText().toString();
		}
		if (txt_email.getText() != null) {
			oldEmail = txt_email.getText().toString();
		}
		if (txt_qm.getText() != null) {
			oldQianming = txt_qm.getText().toString();
		}
	}	

	private String oldName = "";
	private String oldSex = "";
	private String oldBrithday = "";
	private String oldAdress = "";
	private String oldQianming = "";
	private String oldEmail = "";

	/**
	 * Returns true only in edit mode, and only when at least one of the six views differs from its
	 * copy by exact string comparison; outside edit mode it is always false.
	 */
	private boolean isModifyPersonInfo() {
		boolean ismodify = false;
		if (isedit) {
			if ((txt_nickname.getText() != null && !txt_nickname.getText()
					.toString().equals(oldName))
					|| (txt_sex.getText() != null && !txt_sex.getText()
							.toString().equals(oldSex))
					|| (txt_years.getText() != null && !txt_years.getText()
							.toString().equals(oldBrithday))
					|| (txt_city.getText() != null && !txt_city.getText()
							.toString().equals(oldAdress))
					|| (txt_email.getText() != null && !txt_email.getText()
							.toString().equals(oldEmail))
					|| (txt_qm.getText() != null && !txt_qm.getText()
							.toString().equals(oldQianming))) {
				ismodify = true;
			}
		}
		return ismodify;
	}

	/**
	 * Toggles edit mode. Entering enables the six fields, shows the arrows and relabels the button
	 * to the done text; leaving reverses all three, so two calls restore the earlier state.
	 */
	private void saveStatus() {
		if (!isedit) {
			isedit = true;
			txt_nickname.setEnabled(true);
			txt_sex.setEnabled(true);
			txt_years.setEnabled(true);
			txt_city.setEnabled(true);
			txt_qm.setEnabled(true);
			txt_email.setEnabled(true);
			txt_arrow.setVisibility(View.VISIBLE);
			txt_arrow2.setVisibility(View.VISIBLE);
			txt_arrow3.setVisibility(View.VISIBLE);
			btn_signout.setText("完成");
		} else {
			isedit = false;
			txt_nickname.setEnabled(false);
			txt_sex.setEnabled(false);
			txt_years.setEnabled(false);
			txt_city.setEnabled(false);
			txt_qm.setEnabled(false);
			txt_email.setEnabled(false);
			txt_arrow.setVisibility(View.GONE);
			txt_arrow2.setVisibility(View.GONE);
			txt_arrow3.setVisibility(View.GONE);
			btn_signout.setText("编辑");
		}
	}

	private void saveDate() {
		final String email = txt_email.getText().toString();
		final String nickname = txt_nickname.getText().toString();
		// Sex is 1 only when the text equals the male string; any other text, including the female
		// string, sends 0.
		int sex = 1;
		if (txt_sex.getText() != null) {
			sex = txt_sex.getText().toString()
					.equals(getString(R.string.male)) ? 1 : 0;
		}
		final int tempsex = sex;
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match the pattern, such as an empty birthday, so birthDay can be sent as null.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		ParsePosition pos = new ParsePosition(0);
		final Date birthDay = formatter.parse(txt_years.getText().toString(),
				pos);
		final String SignText = txt_qm.getText().toString();
		final String address = txt_city.getText().toString();

		// Only the id and the six edited values go into the request object; member itself changes
		// only after the server accepts.
		MemberObj temp = new MemberObj();
		temp.setId(member.getId());
		temp.setEmail(email);
		temp.setName(nickname);
		temp.setSex(sex);
		temp.setBirthDay(birthDay);
		temp.setAddress(address);
		temp.setSignText(SignText);
		// Without a register setting, nothing is sent and no error is shown.
		if (app.getSetting() != null && app.getSetting().getRegister() != null) {
			ApiTask task = new ApiTask(this, app.getSetting()
					.getRegister(), "memberApi", "update", temp) {
				protected void onPostExecute(Response result) {
					// On success the local member takes the captured final values and a new copy
					// is taken. On failure the views keep the edits while the copy still holds the
					// old text.
					if (result.isSuccess()) {
						member.setEmail(email);
						member.setName(nickname);
						member.setSex(tempsex);
						member.setBirthDay(birthDay);
						member.setSignText(SignText);
						member.setAddress(address);
						saveOldPersonInfo();
					}
					super.onPostExecute(result);
				}
			};
			task.execute();
		}
	}
	
	/**
	 * Handles only the txt_cancel item: it copies the popup's sex field into txt_sex and closes
	 * the popup. Any other id is ignored.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_cancel:
				txt_sex.setText(menuWindow.sex);
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the three-wheel picker: the province wheel shows PROVINCES, the city wheel
	 * CITIES[province] and the county wheel COUNTIES[province][city]. Changing a higher wheel
	 * refills and resets the wheels below it before cityTxt is rebuilt.
	 */
	private View dialogm() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		final String cities[][] = AddressData.CITIES;
		final String ccities[][][] = AddressData.COUNTIES;
		final WheelView city = (WheelView) contentView
				.findViewById(R.id.wheelcity_city);
		// No adapter is set on the city or county wheel here; they are filled only by the change
		// listeners.
		city.setVisibleItems(0);

		final WheelView ccity = (WheelView) contentView
				.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);

		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The city wheel is refilled and reset to 0, and the county wheel is refilled for
				// that city, before cityTxt reads their indices, so they refer to the new lists.
				updateCities(city, cities, newValue);
				// The city wheel is refilled and reset to 0, and the county wheel is refilled for
				// that city, before cityTxt reads their indices, so the indices refer to the new
				// lists.
				updatecCities(ccity, ccities, newValue, city.getCurrentItem());
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " , "
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()] + " , "
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A city change refills the county list for the current province and the new city,
				// and resets it to its first entry.
				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " , "
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()] + " , "
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		ccity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " , "
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()] + " , "
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		// The listeners are attached before these calls, so any change event the calls raise goes
		// through the same refill path.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return contentView;
	}

	/**
	 * Feeds province names to the first wheel using the wheelcity_country_layout item view, with
	 * text set in its wheelcity_country_name view; the count and the text come straight from
	 * PROVINCES.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		private String[] countries = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * Replaces the city wheel's adapter with the given province's cities at text size 18 and
	 * selects index 0, so the selection always points into the new list.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
	
	/**
	 * Does the same for counties, indexed by province and then city; both indices must be valid
	 * for COUNTIES or the array access throws.
	 */
	private void updatecCities(WheelView city, String ccities[][][],
			int index, int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
}
