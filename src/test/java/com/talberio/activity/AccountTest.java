/*
 * Tests talberio's login and registration screens against the stub server. submit fills fields,
 * presses a button and pumps work until a field shows an error or the screen finishes; the
 * assertions then read the field errors, the signed-in member in Session and the saved
 * preferences.
 */
package com.talberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Fills the fields (id, text, ...), presses the button, and waits for an error or the screen to finish. */
	static void submit(Activity screen, int button, Object... fields) throws InterruptedException {
		// fields alternates view id and text; an odd count makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		screen.findViewById(button).performClick();
		// The wait ends on the first error in any listed field or when the screen finishes, so
		// both a rejected and an accepted form return.
		StartFlowTest.idleUntil(() -> {
			for (int i = 0; i < fields.length; i += 2)
				if (((EditText) screen.findViewById((Integer) fields[i])).getError() != null)
					return true;
			return screen.isFinishing();
		});
	}

	@Test
	public void logsInWithTheEncodedPasswordAndMarksAWrongOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A wrong password marks the password field and leaves no member in Session.
		submit(login, R.id.btn_signin, R.id.edt_account, "13800000001", R.id.edt_password, "654321");
		assertEquals("密码错误", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
		assertNull(Session.getMember());

		// Only the password is filled again; the account typed before stays in its field.
		submit(login, R.id.btn_signin, R.id.edt_password, "123456");
		assertTrue(login.isFinishing());
		assertEquals("测试用户", Session.getMember().getName());
		assertEquals("1.1", Session.getMember().getMedalLogs().get(0).getMedalCode());
		// The saved password is the exact string asserted here, not the typed one.
		assertEquals("e10adc3949ba59abbe56e057f20f883e",
				login.getSharedPreferences(login.getString(R.string.setting_app), 0).getString("memberPass", null));

		// the saved account signs in by itself on the next visit and keeps its password
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No submit is needed: the saved account signs in as soon as the screen starts.
		StartFlowTest.idleUntil(again::isFinishing);
		assertEquals("e10adc3949ba59abbe56e057f20f883e",
				again.getSharedPreferences(again.getString(R.string.setting_app), 0).getString("memberPass", null));
	}

	@Test
	public void registersOnlyAFullForm() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An empty mobile is marked with its error text and the form stays open.
		submit(register, R.id.btn_register, R.id.edt_mobile, "", R.id.edt_password, "secret1", R.id.edt_nickname, "新用户");
		assertEquals(register.getString(R.string.err_empty_mobile), ((EditText) register.findViewById(R.id.edt_mobile)).getError().toString());
		assertFalse(register.isFinishing());

		// Only the mobile is filled; the password and nickname from the first try are still in
		// their fields.
		submit(register, R.id.btn_register, R.id.edt_mobile, "13900000077");
		assertTrue(register.isFinishing());
		assertEquals("新用户", Session.getMember().getName());
	}
}
