/*
 * End-to-end tests of app start against the stub server, plus helpers the other screen tests
 * reuse. idleUntil drives the main looper and real background threads together, and next captures
 * the screen an activity launched. start builds that screen from the captured intent, so a flow
 * can go from one screen to the next. One test follows a first visit from the guide through the
 * agreement to the home list. The other seeds saved credentials and expects the home to open
 * signed in.
 */
package com.talberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.WifiObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Runs main-thread and background work (advancing the clock) until done, for up to ten seconds. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each round advances the main looper's clock by 100 ms and also sleeps 100 ms of real
		// time so background threads can finish. At most 100 rounds gives about ten seconds. The
		// loop returns without failing on timeout, so callers assert afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so the value is stored the moment it
	 * is non-null. The one-element array lets the lambda write the result back. The method returns
	 * null if nothing starts within the wait.
	 */
	public static Intent next(Activity screen) throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Fails early if the captured intent targets a different screen than the caller expects. A
		// null intent from a timed-out wait fails here with a NullPointerException.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started, once started, running. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		return start(screen, next(from));
	}

	@Test
	public void firstVisitGoesThroughTheGuideAndItsAgreementToTheHome() throws Exception {
		// MainActivity on a first visit forwards to the guide screen.
		WelcomeActivity guide = next(Robolectric.buildActivity(MainActivity.class).setup().get(), WelcomeActivity.class);

		guide.findViewById(R.id.txt_xieyi).performClick();
		ContractActivity contract = next(guide, ContractActivity.class);
		TextView text = (TextView) contract.findViewById(R.id.txt_contract);
		// The agreement text loads asynchronously, so the test waits until the view has any text.
		idleUntil(() -> text.length() > 0);
		assertTrue(text.getText().toString().startsWith("用户协议"));

		((CheckBox) guide.findViewById(R.id.chk_xieyi)).setChecked(false);
		guide.findViewById(R.id.btn_start).performClick();
		// With the agreement unchecked, start only shows the error toast. The next assertion
		// confirms that no screen was launched.
		assertEquals(guide.getString(R.string.err_agreement), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(guide).getNextStartedActivity());

		((CheckBox) guide.findViewById(R.id.chk_xieyi)).setChecked(true);
		guide.findViewById(R.id.btn_start).performClick();
		FoodIndexActivity home = next(guide, FoodIndexActivity.class);
		// Passing the guide clears the first-visit flag in the app settings, which is what sends
		// later starts elsewhere.
		assertFalse(guide.getSharedPreferences(guide.getString(R.string.setting_app), 0).getBoolean("isFirstVisit", true));

		// The home list must hold more than one entry before it is read. Position 1 of the list
		// view renders the nearby count formatted with 3, and adapter item 0 is the first Wi-Fi.
		idleUntil(() -> home.wifiAdapter.getCount() > 1);
		ListView list = home.wifiListView.getRefreshableView();
		assertEquals(home.getString(R.string.fmt_nearby_wifi, 3), ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		assertEquals("Demo-WiFi", ((WifiObj) home.wifiAdapter.getItem(0)).getSsid());
	}

	@Test
	public void laterVisitOpensTheHomeSignedInAsTheSavedMember() throws Exception {
		// Seeds the settings a returning member leaves behind: first visit off and a saved account
		// and password. MainActivity reads these at setup.
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.setting_app), 0).edit().putBoolean("isFirstVisit", false)
				.putString("memberAcc", "13800000001").putString("memberPass", "e10adc3949ba59abbe56e057f20f883e").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		next(main, FoodIndexActivity.class);
		// MainActivity finishes itself once it has forwarded to the home.
		assertTrue(main.isFinishing());
		assertEquals("测试用户", Session.getMember().getName());
		// the home reports the member active on its Wi-Fi
		idleUntil(() -> Session.getApiClient().call("memberApi", "getObj", "1").getResultJson().contains("localIp"));
		assertTrue(Session.getApiClient().call("memberApi", "getObj", "1").getResultJson().contains("localIp"));
	}
}
