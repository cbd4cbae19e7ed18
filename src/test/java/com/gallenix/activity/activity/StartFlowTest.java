/*
 * Tests the launch paths: a first visit through the guide, a later visit through the ad page, the
 * home's web bridge and invite prompt, and startup from cached configuration when the server is
 * unreachable. The static helpers next, start, settings and savedAccount are also used by
 * AccountTest. State passes between steps through the iwifi_setting preferences, which
 * savedAccount must write before MainActivity is built so the launcher reads them.
 */
package com.gallenix.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallenix.activity.map.MapActivity;
import com.gallenix.activity.menu.InviteYourFriendsActivity;
import com.gallenix.activity.menu.SettingActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IApplication;
import com.gallenix.framework.IWebHandler;
import com.talberio.R;
import com.talberio.wifi.NetWifiManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Runs main-thread and background work until the screen starts another one, for up to twenty seconds. */
	public static Intent next(Activity screen) throws InterruptedException {
		// Each of the 200 rounds advances the main looper 100 ms, twenty seconds of scheduled time
		// in all, and sleeps 50 ms so background threads can deliver.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity consumes the Intent, so a second call returns a later one or
			// null.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		// Null after the last round; start then throws on it.
		return null;
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// The Intent's target is checked before building, so a wrong screen fails here with both
		// class names shown.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static SharedPreferences settings() {
		// Mode 0 is MODE_PRIVATE; the assertions read the app's saved account, password and flags
		// from this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("iwifi_setting", 0);
	}

	/** The account and password saved by an earlier visit. */
	public static void savedAccount(String account, String password) {
		// commit writes synchronously, so a launcher built next reads these values; isFirstVisit
		// false is what skips the guide.
		settings().edit().putBoolean("isFirstVisit", false).putString("memberAcc", account).putString("memberPass", password).commit();
	}

	@Test
	public void firstVisitMakesAnAnonymousAccountAndGoesThroughTheGuideToTheHome() throws Exception {
		// With no isFirstVisit saved the launcher goes to the guide.
		WelcomeActivity guide = start(WelcomeActivity.class, next(Robolectric.buildActivity(MainActivity.class).setup().get()));
		IApplication app = (IApplication) guide.getApplication();
		// login answered 404 for the new account, so it was registered as anonymous and remembered
		assertEquals(guide.getString(R.string.anonymous), app.getMember().getName());
		assertEquals(app.getMember().getAccount(), settings().getString("memberAcc", null));
		assertFalse(settings().getBoolean("isFirstVisit", true));
		// The server's menu answer has three groups; the third, index 2, is the settings entry
		// used below.
		assertEquals(3, app.getMenus().size());
		// The shared Wi-Fi password list is filled from the server during startup.
		assertEquals("Demo-WiFi", NetWifiManage.getInstance().getSharedwifiPasswordList().get(0).getSsid());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.wel_viewpager);
		// Page 4 carries the start image; the idle lays out the page change before the click.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.iv_start).performClick();
		FoodIndexActivity home = start(FoodIndexActivity.class, next(guide));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("首页", ((TextView) home.findViewById(R.id.home_title_tv)).getText().toString());

		// the server's title button (code 9002) opens the drawer, whose server menu opens a screen
		home.findViewById(R.id.home_left_bt).performClick();
		for (int i = 0; i < 20; i++) {
			// no frames are drawn here, so the drawer's slide is stepped as drawing would
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.getDrawerLayout().computeScroll();
		}
		// The drawer counts as open only after the stepped slide has finished.
		assertTrue(home.getDrawerLayout().isDrawerOpen(home.findViewById(R.id.home_menu_frame)));
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.lst_product_data);
		// The group view is built from the adapter and passed to performItemClick with position 2,
		// the settings group.
		View entry = menu.getExpandableListAdapter().getGroupView(2, false, null, menu);
		assertEquals("设置", ((TextView) entry.findViewById(R.id.txt_grouplist)).getText().toString());
		menu.performItemClick(entry, 2, 0);
		start(SettingActivity.class, next(home));
	}

	@Test
	public void laterVisitLogsInAgainAndShowsTheAdBeforeTheHome() throws Exception {
		// A saved account makes the launcher log in again and go to the ad page.
		savedAccount("13800000002", "2121d81000784cbd8761223a18abdfeb");
		Intent next = next(Robolectric.buildActivity(MainActivity.class).setup().get());
		// getBooleanExtra defaults to true here, so the launcher must set startShop to false for
		// this to pass.
		assertFalse(next.getBooleanExtra("startShop", true));
		MainIndexActivity ad = start(MainIndexActivity.class, next);
		assertEquals("店主", ((IApplication) ad.getApplication()).getMember().getName());
		start(FoodIndexActivity.class, next(ad));
		// Once the ad page has started the home, its countdown reads 0s.
		assertEquals("0s", ((TextView) ad.findViewById(R.id.txt_number)).getText().toString());
	}

	/** A later visit of member 13800000002, at the home. */
	static FoodIndexActivity home() throws Exception {
		savedAccount("13800000002", "2121d81000784cbd8761223a18abdfeb");
		// Launcher, then ad page, then home, each awaited with next and checked with start.
		return start(FoodIndexActivity.class, next(start(MainIndexActivity.class, next(Robolectric.buildActivity(MainActivity.class).setup().get()))));
	}

	@Test
	public void theHomePageOpensScreensAndGetsAnswersThroughTheAppsBridge() throws Exception {
		FoodIndexActivity home = home();
		WebView view = (WebView) home.findViewById(R.id.home_web);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		ShadowWebView web = shadowOf(view);
		IWebHandler ikit = (IWebHandler) web.getJavascriptInterface("ikit");
		// openWindow with type 2 opens the map screen; the second argument is the callback id.
		ikit.openWindow("{\"type\":2,\"data\":\"http://m.app.example/iweb/client/marks.json?shopId=1\"}", "3");
		assertEquals(MapActivity.class.getName(), next(home).getComponent().getClassName());
		ikit.login("7");
		shadowOf(Looper.getMainLooper()).idle();
		// login starts LoginActivity for a result; the idle first lets the bridge's posted start
		// run.
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("data", "{\"id\":2,\"name\":\"店主\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		// The answer goes back as a javascript: URL that calls hashMap.Get with the callback id
		// and carries the member JSON.
		String js = web.getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:hashMap.Get('7')") && js.contains("\"name\":\"店主\""));
	}

	@Test
	public void theHomeAsksToInviteFriendsOnlyWithTheSettingOn() throws Exception {
		String key = RuntimeEnvironment.getApplication().getString(R.string.showInviteDialog);
		// The setting's key is a string resource; with it false the home shows no prompt.
		settings().edit().putBoolean(key, false).commit();
		home();
		// Robolectric resets dialogs per test, so null means the first home made none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		settings().edit().putBoolean(key, true).commit();
		FoodIndexActivity home = home();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.invite_prompt), shadowOf(ask).getMessage().toString());
		// Accepting the prompt opens the invite screen.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		start(InviteYourFriendsActivity.class, next(home));
	}

	@Test
	public void withoutTheServerTheCachedConfigurationIsUsed() throws Exception {
		// The cached configuration sets the values asserted below: register gives
		// BaseApi.MEMBER_URL, chat gives CHAT_HOST, indexWifi 1 turns isIndexWifi on.
		String cached = "{\"register\":\"http://cached.example/iapi/api\",\"chat\":\"cached.example\",\"indexWifi\":1}";
		settings().edit().putBoolean("isFirstVisit", false).putString("configuration", cached).commit();
		// Every request meets a proxy that answers 503 (a proxy that can't be reached would make
		// HttpURLConnection fall back to connecting the named hosts directly).
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets 503 with no body, so no request can succeed.
		down.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		// The current proxy port is kept so the finally block can put it back for later tests.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// start asserts that the launcher goes straight to the home here, not through the ad
			// page.
			start(FoodIndexActivity.class, next(main));
			IApplication app = (IApplication) main.getApplication();
			assertEquals("http://cached.example/iapi/api", BaseApi.MEMBER_URL);
			assertEquals("cached.example", BaseApi.CHAT_HOST);
			assertTrue(app.isIndexWifi());
		} finally {
			System.setProperty("http.proxyPort", port);
			// stop(0) closes the server without waiting for open exchanges.
			down.stop(0);
		}
	}
}
