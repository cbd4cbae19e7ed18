/*
 * Exercises the login, register, reset, quick login and QR screens against the stub server. Static
 * helpers drive the app from launcher to home, follow each screen the last one starts, type into
 * fields and wait on background work, while member and stored talk to the server directly through
 * GenericApi to set up accounts or check what it holds. SMS codes are read back from AccountCalls
 * instead of a phone. The helpers are public and static so other tests can reuse them.
 */
package com.gallenix.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.activity.menu.MyQrcodeActivity;
import com.gallenix.activity.menu.QrSacnDecodeActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.api.GenericApi;
import com.gallenix.framework.IApplication;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.AccountCalls;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final String URL = "http://api.example/iapi/api";
	/**
	 * Used only for the direct server calls in member and stored, never by the screens under test.
	 */
	static final GenericApi API = new GenericApi();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** The app started with this saved account and password (none: it makes an anonymous one), at the home. */
	public static FoodIndexActivity home(String account, String password) throws Exception {
		// Saving credentials marks the visit as a later one, so the launcher skips the guide even
		// when the account is null.
		StartFlowTest.savedAccount(account, password);
		// start asserts that the launcher's Intent names the ad page, so both the saved-account
		// and the anonymous path must go through it.
		Activity ad = StartFlowTest.start(MainIndexActivity.class, StartFlowTest.next(Robolectric.buildActivity(MainActivity.class).setup().get()));
		// The ad page itself starts the home, which started follows.
		return started(ad, FoodIndexActivity.class);
	}

	/** The screen the tap on the view starts. */
	public static <T extends Activity> T open(Activity from, int view, Class<T> screen) throws Exception {
		// performClick runs the listener at once; started then waits until the Intent it caused
		// shows up.
		from.findViewById(view).performClick();
		return started(from, screen);
	}

	/** The screen the one given starts next. */
	public static <T extends Activity> T started(Activity from, Class<T> screen) throws Exception {
		// If nothing is started within next's wait, start receives null and throws on
		// getComponent.
		return StartFlowTest.start(screen, StartFlowTest.next(from));
	}

	public static IApplication app(Activity a) {
		return (IApplication) a.getApplication();
	}

	/** Runs main-thread and background work until done, for up to ten seconds. */
	public static void until(BooleanSupplier done) throws Exception {
		// Each of the 500 rounds advances the main looper 5 ms and sleeps 20 ms of real time so
		// background threads can answer; 500 × 20 ms is the ten seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			Thread.sleep(20);
		}
		// Checked once more so a timeout fails the test here rather than letting it continue on a
		// false condition.
		assertTrue(done.getAsBoolean());
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	public static String newMobile() {
		// Microseconds modulo 10^8 become eight zero-padded digits after 139, an 11-digit number;
		// for example nanoTime 123456789012345 gives 123456789012 µs, whose last eight digits make
		// 13956789012.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Sends the number a code and waits for it, as the phone receives it. */
	public static String code(Activity a, int mobileField, int button) throws Exception {
		// The number and the button label are read before the click, so the wait can tell a fresh
		// code and a changed label from the old ones.
		final String mobile = text(a, mobileField);
		String old = AccountCalls.smsCode(mobile), label = text(a, button);
		a.findViewById(button).performClick();
		// Done only when the server holds a code for the number, that code differs from any
		// earlier one, and the button label has changed, meaning the screen has handled the send.
		until(() -> AccountCalls.smsCode(mobile) != null && !AccountCalls.smsCode(mobile).equals(old) && !text(a, button).equals(label));
		return AccountCalls.smsCode(mobile);
	}

	/** A new member registered with a mobile and password (null: none, as the quick login makes one). */
	public static MemberObj member(String password) {
		String mobile = newMobile();
		// sendMobileVal makes the server record a code for the number, which AccountCalls then
		// reads back.
		API.call(URL, "memberApi", "sendMobileVal", new Argument("mobile", mobile));
		Argument code = new Argument("code", AccountCalls.smsCode(mobile));
		// Without a password the quick login registers the number; otherwise quickRegister gets
		// the password's MD5, the same form the app saves.
		Response r = password == null ? API.call(URL, "memberApi", "quickLogin", new Argument("mobile", mobile), code)
				: API.call(URL, "memberApi", "quickRegister", new Argument("account", mobile), new Argument("password", HttpUtil.getMD5(password)), code);
		return JsonUtil.fromJson(r.getResultJson(), MemberObj.class);
	}

	/** The member as the server has it now. */
	public static MemberObj stored(String account, String password) {
		// The password must be passed in the form the server stores, as callers do with
		// HttpUtil.getMD5 of the plain text.
		return JsonUtil.fromJson(API.call(URL, "memberApi", "login", new Argument("account", account), new Argument("password", password)).getResultJson(), MemberObj.class);
	}

	@Test
	public void afterSigningOutTheMenuOpensTheLoginWhichLogsInWithAccountAndPassword() throws Exception {
		// The saved password is already hashed, because the app saves the MD5 form, as the last
		// checks confirm.
		FoodIndexActivity home = home("13800000002", HttpUtil.getMD5("888888"));
		// btn_back on the home signs the member out.
		home.findViewById(R.id.btn_back).performClick();
		assertNull(app(home).getMember());
		LoginActivity login = open(home, R.id.lin_title, LoginActivity.class);
		// Services started so far are cleared so the final check sees only the one this login
		// starts.
		shadowOf(home.getApplication()).clearStartedServices();
		// txt_shartLog switches the screen to the account and password fields typed next.
		login.findViewById(R.id.txt_shartLog).performClick();
		type(login, R.id.edt_account, "13800000002");
		type(login, R.id.edt_password, "888888");
		login.findViewById(R.id.btn_signin).performClick();
		// The login finishes itself on success, and RESULT_OK tells its caller a member came back.
		until(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("店主", app(login).getMember().getName());
		assertEquals(HttpUtil.getMD5("888888"), StartFlowTest.settings().getString("memberPass", null));
		// A successful login starts the IM service, recognised here by its action.
		assertEquals("com.gallenix.im.MainIMService", shadowOf(login.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void smsLoginGivesTheAnonymousAccountTheNumberAndTheCodeButtonWaits120Seconds() throws Exception {
		// With nothing saved the app makes an anonymous member, whose id is kept to show that the
		// SMS login reuses it.
		FoodIndexActivity home = home(null, null);
		Integer anonymous = app(home).getMember().getId();
		LoginActivity login = open(home, R.id.lin_title, LoginActivity.class);
		String mobile = newMobile();
		type(login, R.id.edt_mobile, mobile);
		String code = code(login, R.id.edt_mobile, R.id.btn_code_shart);
		// Right after sending, the button shows 119 seconds left and is disabled; 119 more seconds
		// of looper time bring back the resend label and enable it, 120 seconds in all.
		assertEquals("已发送(119)", text(login, R.id.btn_code_shart));
		assertFalse(login.findViewById(R.id.btn_code_shart).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertEquals("重新发送", text(login, R.id.btn_code_shart));
		assertTrue(login.findViewById(R.id.btn_code_shart).isEnabled());

		// Types a code certain to differ from the real one: 222222 when the sent code happens to
		// be 111111.
		type(login, R.id.edt_code, code.equals("111111") ? "222222" : "111111");
		login.findViewById(R.id.btn_signin).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.edt_code, code);
		login.findViewById(R.id.btn_signin).performClick();
		started(login, FoodIndexActivity.class);
		assertEquals(anonymous, app(login).getMember().getId());
		assertEquals(mobile, app(login).getMember().getMobile());
		// An SMS login saves "-" in place of a password.
		assertEquals("-", StartFlowTest.settings().getString("memberPass", null));
	}

	@Test
	public void aThirdPartyLoginTheServiceCancelsLeavesTheMember() throws Exception {
		FoodIndexActivity home = home(null, null);
		Integer anonymous = app(home).getMember().getId();
		LoginActivity login = open(home, R.id.lin_title, LoginActivity.class);
		// Starting the third-party login shows a toast; the sleep and one second of looper time
		// give the service room to answer, and its cancellation must leave the screen open and the
		// member unchanged.
		login.findViewById(R.id.txt_weichat).performClick();
		assertEquals("正在启动微信登录", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(login.isFinishing());
		assertEquals(anonymous, app(login).getMember().getId());
	}

	@Test
	public void registeringMakesTheAnonymousAccountTheNumbersAccount() throws Exception {
		FoodIndexActivity home = home(null, null);
		Integer anonymous = app(home).getMember().getId();
		RegisterActivity register = open(open(home, R.id.lin_title, LoginActivity.class), R.id.btn_register, RegisterActivity.class);
		String mobile = newMobile();
		type(register, R.id.edt_mobile, mobile);
		type(register, R.id.edt_code, code(register, R.id.edt_mobile, R.id.btn_code));
		type(register, R.id.edt_password, "secret1");
		type(register, R.id.edt_password1, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		started(register, FoodIndexActivity.class);
		// The server now holds the number with the new password under the anonymous member's id,
		// so registering converted that account instead of making another.
		assertEquals(anonymous, stored(mobile, HttpUtil.getMD5("secret1")).getId());
		assertEquals(mobile, app(register).getMember().getAccount());
		assertEquals(HttpUtil.getMD5("secret1"), StartFlowTest.settings().getString("memberPass", null));
	}

	@Test
	public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
		// A member made directly on the server, whose password the reset replaces.
		MemberObj member = member("before1");
		FoodIndexActivity home = home(null, null);
		// txt_fegpwd opens RegisterActivity in its password-reset form, which the title check
		// confirms.
		RegisterActivity reset = open(open(home, R.id.lin_title, LoginActivity.class), R.id.txt_fegpwd, RegisterActivity.class);
		assertEquals("找回密码", text(reset, R.id.txt_title));
		type(reset, R.id.edt_mobile, member.getMobile());
		type(reset, R.id.edt_code, code(reset, R.id.edt_mobile, R.id.btn_code));
		type(reset, R.id.edt_password, "after12");
		type(reset, R.id.edt_password1, "after12");
		reset.findViewById(R.id.btn_register).performClick();
		started(reset, FoodIndexActivity.class);
		// Logging in with the new password returns the same id, so the reset changed the existing
		// account.
		assertEquals(member.getId(), stored(member.getMobile(), HttpUtil.getMD5("after12")).getId());
		assertEquals(member.getId(), app(reset).getMember().getId());
	}

	@Test
	public void theQuickLoginScreenOfTitleCode2002LogsInAnExistingNumber() throws Exception {
		MemberObj member = member(null);
		FoodIndexActivity home = home(null, null);
		ActionObj action = new ActionObj();
		// Type 2002 is the title code this test is named for; the listener is called with a null
		// view, and the screen it starts is checked by started.
		action.setType(2002);
		new TitleOnClickListener(home, action).onClick(null);
		ShortcutLogActivity quick = started(home, ShortcutLogActivity.class);
		type(quick, R.id.edt_mobile, member.getMobile());
		type(quick, R.id.edt_code, code(quick, R.id.edt_mobile, R.id.btn_code_shart));
		quick.findViewById(R.id.btn_register).performClick();
		started(quick, FoodIndexActivity.class);
		assertEquals(member.getId(), app(quick).getMember().getId());
		// The account the quick login returned is saved under memberAcc for the next visit.
		assertEquals(member.getAccount(), StartFlowTest.settings().getString("memberAcc", null));
	}

	@Test
	public void myQrCodeFromTheMenuScansBackToTheInviteLink() throws Exception {
		MemberObj member = member(null);
		// Saving the member's own account and password makes the home show that member.
		FoodIndexActivity home = home(member.getAccount(), member.getPassword());
		MyQrcodeActivity mine = open(home, R.id.txt_sex, MyQrcodeActivity.class);
		// The bitmap shown on the QR screen is later handed back as the camera's picture.
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
		QrSacnDecodeActivity scan = open(home, R.id.txt_mySweep, QrSacnDecodeActivity.class);
		// The scan screen first asks for a camera capture, whose result carries the picture in the
		// data extra.
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", code));
		// Decoding must give the invite URL followed by the member id, which the scan screen
		// passes on before finishing.
		assertEquals(BaseApi.INVITE_URL + member.getId(), StartFlowTest.next(scan).getStringExtra("url"));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void phoneNumbersMustBeGivenAndWellFormed() {
		// Built directly, with no launch; only the screen's own field checks run here.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the field empty the code button reports a malformed number, while sign-in reports
		// it empty.
		login.findViewById(R.id.btn_code_shart).performClick();
		assertEquals(login.getString(R.string.err_mobile), error(login, R.id.edt_mobile));
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals(login.getString(R.string.err_empty_mobile), error(login, R.id.edt_mobile));
		// Ten digits is also rejected as malformed.
		type(login, R.id.edt_mobile, "1380000000");
		login.findViewById(R.id.btn_code_shart).performClick();
		assertEquals(login.getString(R.string.err_mobile), error(login, R.id.edt_mobile));

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", "register")).setup().get();
		register.findViewById(R.id.btn_code).performClick();
		assertEquals(register.getString(R.string.err_empty_mobile), error(register, R.id.edt_mobile));
		// Twelve digits is rejected too, and no toast was shown at any point.
		type(register, R.id.edt_mobile, "138000000012");
		register.findViewById(R.id.btn_code).performClick();
		assertEquals(register.getString(R.string.err_mobile), error(register, R.id.edt_mobile));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void passwordsMustBeLongEnoughAndConfirmed() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", "register")).setup().get();
		type(register, R.id.edt_mobile, "13800000009");
		type(register, R.id.edt_code, "123456");
		// Three characters is too short, and a mismatched confirmation is reported on the second
		// field.
		type(register, R.id.edt_password, "abc");
		type(register, R.id.edt_password1, "abc");
		// checkInput is called directly; it returns false and sets the field error without a
		// click.
		assertFalse(register.checkInput());
		assertEquals(register.getString(R.string.err_invalid_password), error(register, R.id.edt_password));
		type(register, R.id.edt_password, "abcdef");
		type(register, R.id.edt_password1, "abcdeg");
		assertFalse(register.checkInput());
		assertEquals("两个密码不一致", error(register, R.id.edt_password1));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_shartLog).performClick();
		type(login, R.id.edt_account, "13800000009");
		type(login, R.id.edt_password, "abc");
		assertFalse(login.checkInput());
		assertEquals(login.getString(R.string.err_invalid_password), error(login, R.id.edt_password));
	}

	@Test
	public void loginErrorsMarkTheFieldTheirCodeNames() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each pair is a server code and the field expected to show its message: 101 and 404 mark
		// the account, 102 and 500 the password.
		int[][] cases = { { 101, R.id.edt_account }, { 102, R.id.edt_password }, { 404, R.id.edt_account }, { 500, R.id.edt_password } };
		for (int[] c : cases) {
			((TextView) login.findViewById(R.id.edt_account)).setError(null);
			((TextView) login.findViewById(R.id.edt_password)).setError(null);
			// Both errors were cleared just before, so the null check on the other field sees only
			// this call's result.
			login.handleLoginResult(new Response(c[0], "code " + c[0]));
			assertEquals("code " + c[0], error(login, c[1]));
			assertNull(error(login, c[1] == R.id.edt_account ? R.id.edt_password : R.id.edt_account));
		}
		// None of these codes finishes the screen.
		assertFalse(login.isFinishing());
	}
}
