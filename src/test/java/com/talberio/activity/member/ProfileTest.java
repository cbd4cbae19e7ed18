/*
 * Robolectric tests of the member profile screens against the stub server. signIn registers a
 * fresh member and puts it in Session. save fills fields, presses save and waits for one of three
 * outcomes: the screen finishing, a new dialog or a field error. stored reads the server's copy of
 * the member so tests can check what actually saved. The tests cover editing email and signing
 * out, registering from the login screen, each edit screen's checks, and uploading an avatar.
 */
package com.talberio.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.FoodIndexActivity;
import com.talberio.activity.LoginActivity;
import com.talberio.activity.RegisterActivity;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.obj.MemberObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Registers a new member (password 123456) and signs it in. */
	public static MemberObj signIn() {
		// Builds an 11-digit account in the 137 range from the clock. For example, a remainder of
		// 12345678 gives 13712345678, and substring(7) takes the last four digits for the name,
		// "会员5678". The clock keeps repeated registrations against one server distinct.
		String account = String.valueOf(13700000000L + System.nanoTime() % 100000000);
		MemberObj m = new MemberObj(null, "会员" + account.substring(7));
		m.setAccount(account);
		m.setMobile(account);
		m.setSex(1);
		// The password is sent already passed through FormatUtil.encrypt, so later checks compare
		// against encrypt of the plain text.
		m.setPassword(FormatUtil.encrypt("123456"));
		// The member the server returns from register, with its id, becomes the session member.
		Session.setMember(JsonUtil.fromJson(Session.getApiClient().call("memberApi", "register", JsonUtil.toJson(m)).getResultJson(), MemberObj.class));
		return Session.getMember();
	}

	static MemberObj stored() {
		// Looks the member up by the session member's id, so it needs a signed-in member.
		return JsonUtil.fromJson(Session.getApiClient().call("memberApi", "getObj", String.valueOf(Session.getMember().getId())).getResultJson(), MemberObj.class);
	}

	/** Fills the fields (id, text, ...), saves, and waits for the answer. */
	static void save(Activity screen, Object... fields) throws InterruptedException {
		// fields alternates a view id and the text to set. An odd count throws
		// ArrayIndexOutOfBoundsException on the missing text.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		// The latest dialog is recorded before the click, so that only a dialog the save opens
		// ends the wait.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before || error(screen, fields) != null);
	}

	static String error(Activity screen, Object... fields) {
		// Only the even positions are read, as view ids. Callers pass "" as filler text to keep
		// the pairs. The first field with error text wins, and null means none.
		for (int i = 0; i < fields.length; i += 2)
			if (((EditText) screen.findViewById((Integer) fields[i])).getError() != null)
				return ((EditText) screen.findViewById((Integer) fields[i])).getError().toString();
		return null;
	}

	@Test
	public void homeProfileEditsTheEmailAndSignsOut() throws Exception {
		signIn();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.top_img_profile).performClick();
		ProfileActivity profile = StartFlowTest.next(home, ProfileActivity.class);
		assertEquals(Session.getMember().getAccount(), ((TextView) profile.findViewById(R.id.txt_account)).getText().toString());

		profile.findViewById(R.id.txt_email).performClick();
		ProfileEditEmailActivity email = StartFlowTest.next(profile, ProfileEditEmailActivity.class);
		save(email, R.id.edt_email, "new@example.com");
		assertTrue(email.isFinishing());
		assertEquals("new@example.com", stored().getEmail());
		// onResume is called by hand so the profile reloads the member after the edit screen
		// closes.
		profile.onResume();
		assertEquals("new@example.com", ((TextView) profile.findViewById(R.id.txt_email)).getText().toString());

		profile.findViewById(R.id.btn_sign_out).performClick();
		assertNull(Session.getMember());
		assertTrue(profile.isFinishing());
		// Signing out clears Session, finishes the profile and stores 1 under "signout" in the app
		// settings.
		assertEquals(1, profile.getSharedPreferences(profile.getString(R.string.setting_app), 0).getInt("signout", 0));
	}

	@Test
	public void aMemberRegisteredInTheAppOpensTheProfile() throws Exception {
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.top_img_profile).performClick();
		LoginActivity login = StartFlowTest.next(home, LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity register = StartFlowTest.next(login, RegisterActivity.class);
		// Uses the same clock-based scheme in the 136 range, so this registration does not collide
		// with signIn's.
		String mobile = String.valueOf(13600000000L + System.nanoTime() % 100000000);
		((EditText) register.findViewById(R.id.edt_mobile)).setText(mobile);
		((EditText) register.findViewById(R.id.edt_password)).setText("secret1");
		((EditText) register.findViewById(R.id.edt_nickname)).setText("新会员");
		register.findViewById(R.id.btn_register).performClick();
		// Registering finishes the screen once the server answers, and the test waits for that.
		StartFlowTest.idleUntil(register::isFinishing);

		home.findViewById(R.id.top_img_profile).performClick();
		ProfileActivity profile = StartFlowTest.next(home, ProfileActivity.class);
		assertEquals(mobile, ((TextView) profile.findViewById(R.id.txt_account)).getText().toString());
		// No sex was entered on the form, yet the profile shows the female label for this member.
		assertEquals(profile.getString(R.string.female), ((TextView) profile.findViewById(R.id.txt_sex)).getText().toString());
	}

	@Test
	public void editScreensCheckTheirFieldsBeforeSending() throws Exception {
		MemberObj member = signIn();
		ProfileEditEmailActivity email = Robolectric.buildActivity(ProfileEditEmailActivity.class).setup().get();
		// "abc@" fails the email check before anything is sent.
		save(email, R.id.edt_email, "abc@");
		assertEquals(email.getString(R.string.err_email), error(email, R.id.edt_email, ""));

		ProfileEditMobileActivity mobile = Robolectric.buildActivity(ProfileEditMobileActivity.class).setup().get();
		save(mobile, R.id.edt_mobile, "");
		assertEquals(mobile.getString(R.string.err_empty_mobile), error(mobile, R.id.edt_mobile, ""));
		// An empty mobile and a 10-digit one each get their own error.
		save(mobile, R.id.edt_mobile, "1380000000");
		assertEquals(mobile.getString(R.string.err_mobile), error(mobile, R.id.edt_mobile, ""));

		ProfileEditNickActivity nick = Robolectric.buildActivity(ProfileEditNickActivity.class).setup().get();
		// A 5-character account is rejected, and the next save shows 6 is accepted. A 16-character
		// nickname is rejected while 15 passes and saves both fields.
		save(nick, R.id.edt_account, "abcde");
		assertEquals(nick.getString(R.string.err_invalid_account), error(nick, R.id.edt_account, ""));
		save(nick, R.id.edt_account, "abcdef", R.id.edt_nickname, "1234567890123456");
		assertEquals(nick.getString(R.string.err_invalid_nickname), error(nick, R.id.edt_nickname, ""));
		save(nick, R.id.edt_nickname, "123456789012345");
		assertTrue(nick.isFinishing());
		assertEquals("abcdef", stored().getAccount());
		assertEquals("123456789012345", Session.getMember().getName());

		ProfileEditPasswordActivity password = Robolectric.buildActivity(ProfileEditPasswordActivity.class).setup().get();
		// A 5-character new password is rejected, then a confirm that differs by one digit is
		// rejected.
		save(password, R.id.edt_new_password, "12345");
		assertEquals(password.getString(R.string.err_invalid_new_password), error(password, R.id.edt_new_password, ""));
		save(password, R.id.edt_new_password, "654321", R.id.edt_confirm_password, "654320");
		assertEquals(password.getString(R.string.err_confirm_password), error(password, R.id.edt_confirm_password, ""));
		// A wrong old password reaches the field as this fixed message, not one of the screen's
		// string resources.
		save(password, R.id.edt_old_password, "111111", R.id.edt_confirm_password, "654321");
		assertEquals("原密码错误", error(password, R.id.edt_old_password, ""));
		// With the right old password, the new one is saved both on the server and in the settings
		// under "memberPass". Confirming the dialog that follows closes the screen.
		save(password, R.id.edt_old_password, "123456");
		assertEquals(FormatUtil.encrypt("654321"), stored().getPassword());
		assertEquals(FormatUtil.encrypt("654321"), password.getSharedPreferences(password.getString(R.string.setting_app), 0).getString("memberPass", null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartFlowTest.idleUntil(password::isFinishing);
		assertTrue(password.isFinishing());
		// The member keeps the same id through all the edits.
		assertEquals(member.getId(), stored().getId());
	}

	@Test
	public void avatarIsNeededThenUploadedAsThePhoto() throws Exception {
		signIn();
		ProfileEditPhotoActivity photo = Robolectric.buildActivity(ProfileEditPhotoActivity.class).setup().get();
		// Saving with no avatar picked shows a dialog with the empty-avatar message and keeps the
		// screen open.
		photo.findViewById(R.id.btn_save).performClick();
		assertEquals(photo.getString(R.string.err_empty_avatar), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(photo.isFinishing());

		Bitmap picked = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.findViewById(R.id.img_profile).performClick();
		// Tapping the image starts a picker. Its intent is answered with the bitmap under "data",
		// as a camera or crop result would be.
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// No fields are passed, so save only presses save and waits.
		save(photo);
		assertTrue(photo.isFinishing());
		// The server stores the upload under an /upload/ path, and Session keeps the very bitmap
		// that was picked.
		assertTrue(stored().getPhoto().startsWith("/upload/"));
		assertEquals(picked, Session.getMember().getAvatar());
	}
}
