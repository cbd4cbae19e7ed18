/*
 * Exercises the profile screen and the screens it opens against the stub server. These cover edit
 * mode, the sex, birthday and region pickers, sign-out, phone verification and change, the avatar
 * and the password. Most tests start from profile(), which creates a fresh member through
 * AccountTest and opens the profile from the home screen's title. Saves reach the server
 * asynchronously, so tests poll with until() and then read the member back with stored(account,
 * password). There "-" is passed for a member without a password, and the server copy is compared
 * with the member the application holds.
 */
package com.gallenix.activity.member;

import static com.gallenix.activity.activity.AccountTest.app;
import static com.gallenix.activity.activity.AccountTest.code;
import static com.gallenix.activity.activity.AccountTest.error;
import static com.gallenix.activity.activity.AccountTest.home;
import static com.gallenix.activity.activity.AccountTest.member;
import static com.gallenix.activity.activity.AccountTest.newMobile;
import static com.gallenix.activity.activity.AccountTest.open;
import static com.gallenix.activity.activity.AccountTest.started;
import static com.gallenix.activity.activity.AccountTest.stored;
import static com.gallenix.activity.activity.AccountTest.text;
import static com.gallenix.activity.activity.AccountTest.type;
import static com.gallenix.activity.activity.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.gallenix.activity.activity.ModifyPhoneNumActivity;
import com.gallenix.activity.activity.StartFlowTest;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditDatumTest {

	/** The profile of a new member with a phone (and this password, null: none), opened from the menu. */
	static EditDatumActivity profile(String password) throws Exception {
		// Each call starts the stub server. Home is logged in with the MD5 of the password, or "-"
		// when there is none, and lin_title is the view tapped to open the profile.
		StubServer.start();
		MemberObj m = member(password);
		return open(home(m.getAccount(), password == null ? "-" : HttpUtil.getMD5(password)), R.id.lin_title, EditDatumActivity.class);
	}

	@Test
	public void nameSexBirthdayAndRegionAreEditedAndSaved() throws Exception {
		EditDatumActivity edit = profile(null);
		// btn_signout toggles edit mode: the first click makes the fields editable, the second
		// saves, and afterwards its label reads "编辑" again.
		edit.findViewById(R.id.btn_signout).performClick();
		type(edit, R.id.txt_nickname, "小明");
		edit.findViewById(R.id.txt_sex).performClick();
		// lay_nv is the row that the popup test shows choosing "女"; the saved sex checked below is
		// 0.
		edit.menuWindow.getContentView().findViewById(R.id.lay_nv).performClick();
		edit.menuWindow.getContentView().findViewById(R.id.txt_cancel).performClick();
		edit.findViewById(R.id.txt_years).performClick();
		// The assertion below traces the wheel indexes: year item 90 reads 1990, month item 1
		// reads 02 and day item 27 reads 28, so month and day count from zero.
		Dialog picker = ShadowDialog.getLatestDialog();
		((com.gallenix.util.calendar.WheelView) picker.findViewById(R.id.year)).setCurrentItem(90);
		((com.gallenix.util.calendar.WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
		((com.gallenix.util.calendar.WheelView) picker.findViewById(R.id.day)).setCurrentItem(27);
		picker.findViewById(R.id.btn_ok).performClick();
		edit.findViewById(R.id.txt_city).performClick();
		// Country item 0 and city item 2 are saved as "广东 , 广州 , 海珠区", with the parts joined by "
		// , ".
		Dialog region = ShadowDialog.getLatestDialog();
		((com.gallenix.view.wheelcitys.WheelView) region.findViewById(R.id.wheelcity_country)).setCurrentItem(0);
		((com.gallenix.view.wheelcitys.WheelView) region.findViewById(R.id.wheelcity_ccity)).setCurrentItem(2);
		region.findViewById(R.id.dialog_positive).performClick();
		assertEquals("1990年02月28日", text(edit, R.id.txt_years));
		edit.findViewById(R.id.btn_signout).performClick();
		MemberObj member = app(edit).getMember();
		// The save is asynchronous, so this waits for the server copy to hold the new name before
		// other fields are read. The birthday is stored as a date and compared by formatting it.
		until(() -> "小明".equals(stored(member.getAccount(), "-").getName()));
		MemberObj saved = stored(member.getAccount(), "-");
		assertEquals(Integer.valueOf(0), saved.getSex());
		assertEquals("广东 , 广州 , 海珠区", saved.getAddress());
		assertEquals("1990-02-28", HttpUtil.formatDate(saved.getBirthDay(), "yyyy-MM-dd"));
		assertEquals("编辑", text(edit, R.id.btn_signout));
	}

	@Test
	public void aMaleMemberShowsAsMaleAndStaysMaleThroughEditAndDone() throws Exception {
		// Uses member 13800000001, which the stub server already knows with the MD5 of 123456, so
		// the profile opens showing the male string.
		StubServer.start();
		String password = HttpUtil.getMD5("123456");
		EditDatumActivity edit = open(home("13800000001", password), R.id.lin_title, EditDatumActivity.class);
		assertEquals(edit.getString(R.string.male), text(edit, R.id.txt_sex));
		edit.findViewById(R.id.btn_signout).performClick();
		type(edit, R.id.txt_qm, "男生");
		// Saving the signature must not reset the sex: once the server has the new signature, sex
		// is still 1.
		edit.findViewById(R.id.btn_signout).performClick();
		// the signature shows both saves done
		until(() -> "男生".equals(stored("13800000001", password).getSignText()));
		assertEquals(Integer.valueOf(1), stored("13800000001", password).getSex());
	}

	@Test
	public void signingOutSwitchesToANewAnonymousAccount() throws Exception {
		EditDatumActivity edit = profile(null);
		Integer old = app(edit).getMember().getId();
		// btn_sign_out, unlike btn_signout, logs out. The screen finishes, and the application
		// holds a new member with another id and the anonymous name, whose account is also saved
		// as memberAcc in the settings.
		edit.findViewById(R.id.btn_sign_out).performClick();
		until(edit::isFinishing);
		assertNotEquals(old, app(edit).getMember().getId());
		assertEquals(edit.getString(R.string.anonymous), app(edit).getMember().getName());
		assertEquals(app(edit).getMember().getAccount(), StartFlowTest.settings().getString("memberAcc", null));
	}

	@Test
	public void anAnonymousMemberVerifiesAPhoneFromTheProfileOfMenuCode1001() throws Exception {
		StubServer.start();
		// home(null, null) logs no one in, so the member is anonymous with no mobile. A
		// TitleOnClickListener for action type 1001, clicked with a null view, opens the profile.
		Activity home = home(null, null);
		ActionObj action = new ActionObj();
		action.setType(1001);
		new TitleOnClickListener(home, action).onClick(null);
		EditDatumActivity edit = started(home, EditDatumActivity.class);
		// With no mobile, txt_mobile opens verification. code() obtains the code for the typed
		// number through the get-code button, whose label then counts down ending in s.
		VerifyPhoneActivity verify = open(edit, R.id.txt_mobile, VerifyPhoneActivity.class);
		String mobile = newMobile();
		type(verify, R.id.verify_phone_num_et, mobile);
		type(verify, R.id.verify_phone_verifcode_et, code(verify, R.id.verify_phone_num_et, R.id.verify_phone_getcode_bt));
		assertTrue(text(verify, R.id.verify_phone_getcode_bt).endsWith("s"));
		verify.findViewById(R.id.verify_phone_action_bt).performClick();
		until(verify::isFinishing);
		assertEquals(mobile, app(verify).getMember().getMobile());
		assertEquals(mobile, stored(app(verify).getMember().getAccount(), "-").getMobile());
	}

	@Test
	public void thePhoneNumberIsChangedAfterTheOldOneIsConfirmed() throws Exception {
		EditDatumActivity edit = profile(null);
		String old = app(edit).getMember().getMobile();
		// With a mobile, txt_mobile opens the change flow. Step 1 toasts "验证失败" for a number that
		// is not the member's and moves the pager to page 1 for the right one.
		ModifyPhoneNumActivity modify = open(edit, R.id.txt_mobile, ModifyPhoneNumActivity.class);
		type(modify, R.id.modifyphone_step1_verify_old_phonenum_et, "13000000000");
		modify.findViewById(R.id.modifyphone_step1_phonenum_verify_bt).performClick();
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.modifyphone_step1_verify_old_phonenum_et, old);
		modify.findViewById(R.id.modifyphone_step1_phonenum_verify_bt).performClick();
		assertEquals(1, ((ViewPager) modify.findViewById(R.id.modify_phone_viewpager)).getCurrentItem());
		String mobile = newMobile();
		type(modify, R.id.modifyphone_step2_new_phonenum_et, mobile);
		type(modify, R.id.modifyphone_step2_code_et, code(modify, R.id.modifyphone_step2_new_phonenum_et, R.id.modifyphone_step2_getcode_bt));
		// Straight after the code is requested, the get-code button shows the full 120 seconds.
		assertEquals("120s", text(modify, R.id.modifyphone_step2_getcode_bt));
		modify.findViewById(R.id.modifyphone_step2_bind_bt).performClick();
		until(modify::isFinishing);
		assertEquals(mobile, app(modify).getMember().getMobile());
		assertEquals(mobile, stored(app(modify).getMember().getAccount(), "-").getMobile());
	}

	@Test
	public void aChosenPhotoIsUploadedAsTheAvatar() throws Exception {
		// Tapping the avatar asks for a picture for result, and the reply carries an 80 by 80
		// bitmap under "data". Saving uploads it, after which the photo path lies under
		// url=/upload/ both locally and on the server.
		ProfileEditPhotoActivity photo = open(profile(null), R.id.img_profile, ProfileEditPhotoActivity.class);
		photo.findViewById(R.id.img_profile).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		photo.findViewById(R.id.btn_save).performClick();
		until(photo::isFinishing);
		String path = app(photo).getMember().getPhoto();
		assertTrue(path, path.contains("url=/upload/"));
		assertEquals(path, stored(app(photo).getMember().getAccount(), "-").getPhoto());
	}

	@Test
	public void thePasswordIsChangedOnlyWithTheOldOne() throws Exception {
		EditDatumActivity edit = profile("first1");
		ProfileRePasswordActivity change = open(edit, R.id.txt_pwd, ProfileRePasswordActivity.class);
		type(change, R.id.edt_new_password, "abc");
		change.findViewById(R.id.btn_save).performClick();
		// Validation runs in order: a too-short new password fails first, then a differing
		// confirmation, each shown as its field's error. The wrong old password is reported only
		// after the server answers, hence the wait.
		assertEquals(change.getString(R.string.err_invalid_new_password), error(change, R.id.edt_new_password));
		type(change, R.id.edt_new_password, "second2");
		type(change, R.id.edt_confirm_password, "second3");
		change.findViewById(R.id.btn_save).performClick();
		assertEquals(change.getString(R.string.err_confirm_password), error(change, R.id.edt_confirm_password));
		type(change, R.id.edt_confirm_password, "second2");
		type(change, R.id.edt_oldpassword, "wrong1");
		change.findViewById(R.id.btn_save).performClick();
		until(() -> "原密码错误".equals(error(change, R.id.edt_oldpassword)));
		type(change, R.id.edt_oldpassword, "first1");
		change.findViewById(R.id.btn_save).performClick();
		until(change::isFinishing);
		String account = app(change).getMember().getAccount();
		// A lookup with the MD5 of the new password finds the same id, so the server accepts it.
		assertEquals(app(change).getMember().getId(), stored(account, HttpUtil.getMD5("second2")).getId());
	}

	@Test
	public void aMemberWithoutPasswordSetsOne() throws Exception {
		EditDatumActivity edit = profile(null);
		// A member without a password sees this prompt in the password row, which opens the set
		// screen. There edt_code and edt_recode take the password and its repeat.
		assertEquals("你还未设置密码，点击设置！", text(edit, R.id.txt_pwd));
		ProfileRefindpwdActivity set = open(edit, R.id.txt_pwd, ProfileRefindpwdActivity.class);
		type(set, R.id.edt_code, "first1");
		type(set, R.id.edt_recode, "first1");
		set.findViewById(R.id.btn_register).performClick();
		until(set::isFinishing);
		// The application keeps the MD5 of the new password, and the server finds the member by
		// it.
		assertEquals(HttpUtil.getMD5("first1"), app(set).getMember().getPassword());
		assertEquals(app(set).getMember().getId(), stored(app(set).getMember().getAccount(), HttpUtil.getMD5("first1")).getId());
	}
}
