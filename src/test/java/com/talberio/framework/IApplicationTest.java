/*
 * Checks IApplication's start-up and server plumbing under the TestIApplication host. It covers
 * the API signature taken from the signing certificate, the member's medal log and its upload, the
 * new-version prompt on launch, and how failed calls map to ErrorCode. All calls go to the stub
 * server, which is started once for the class.
 */
package com.talberio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.talberio.activity.MainActivity;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.WelcomeActivity;
import com.talberio.config.ApiConfig;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.MedalLogObj;
import com.talberio.obj.MemberObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IApplicationTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void signsWithTheEncodedCertificate() {
		// The signature is expected to be FormatUtil.encode of the certificate that
		// TestIApplication installs; the output of encrypt for a fixed input is pinned as well.
		assertEquals(FormatUtil.encode(TestIApplication.CERTIFICATE), ApiConfig.signature);
		assertEquals("e10adc3949ba59abbe56e057f20f883e", FormatUtil.encrypt("123456"));
	}

	@Test
	public void countsRepeatedMedalsAndDropsTheLogsOnceUploaded() throws Exception {
		IApplication app = (IApplication) RuntimeEnvironment.getApplication();
		// With no member set there is nothing to upload, so the call answers false.
		assertFalse(app.uploadMedalLogs());
		MemberObj member = new MemberObj();
		member.setId(1);
		app.setMember(member);
		app.addMedal("1.1");
		// A second log of medal 1.1 raises the count of its entry instead of adding a new one, so
		// three calls leave two entries, the first with count 2.
		app.addMedalLog("1.1", "again", "", "");
		app.addMedalLog("2.1", "share", "a", "b");
		List<MedalLogObj> logs = member.getMedalLogs();
		assertEquals(2, logs.size());
		assertEquals(2, (int) logs.get(0).getCount());
		assertEquals("", logs.get(0).getMessage());

		assertTrue(app.uploadMedalLogs());
		// The list empties once the upload completes, not within the call, so the looper is driven
		// until it does.
		StartFlowTest.idleUntil(logs::isEmpty);
		assertTrue(logs.isEmpty());
	}

	@Test
	public void anOlderInstallOffersTheNewVersionAndGoesOnWithoutIt() throws Exception {
		((IApplication) RuntimeEnvironment.getApplication()).versionCode = 0;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartFlowTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本v1.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the button left queued on the main looper before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callsFailOnAServerErrorAndWhenTheServerIsUnreachable() {
		IApplication app = (IApplication) RuntimeEnvironment.getApplication();
		// An unknown API method comes back from the stub server as HTTP 404, which ModelApi turns
		// into ERR_FAIL; a known call gives OK.
		Response unknown = app.getApiClient().call("wifiApi", "noSuchCall", "");
		assertEquals(404, (int) unknown.getCode());
		assertEquals(ErrorCode.ERR_FAIL, new ModelApi(unknown, null, null).getError());
		assertEquals(ErrorCode.OK, new ModelApi(app.getApiClient().call("memberApi", "getObj", "1"), null, null).getError());

		String server = ApiConfig.serverUrl;
		// Port 1 on the loopback address is expected to refuse the connection, and the Response
		// then carries code -1.
		ApiConfig.serverUrl = "http://127.0.0.1:1/iapi/api";
		try {
			Response unreachable = app.getApiClient().call("memberApi", "getObj", "1");
			assertEquals(-1, (int) unreachable.getCode());
			assertEquals(ErrorCode.ERR_FAIL, new ModelApi(unreachable, null, null).getError());
		} finally {
			// serverUrl is static, so it is put back even when an assertion fails; otherwise later
			// tests would call the dead address.
			ApiConfig.serverUrl = server;
		}
	}
}
