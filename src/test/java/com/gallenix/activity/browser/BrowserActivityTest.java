/*
 * Tests the in-app browser through its JavaScript bridge. open builds a BrowserActivity from the
 * for-result Intent ServiceInterfaceUtil.openBrowser records, waits for its first load and calls
 * closeLoading; each test then calls bridge methods as page script would and reads the answer from
 * the javascript: URL the page loaded last. Screens started for a result are built or answered by
 * hand with receiveResult, and the callback id travels as the request code and comes back in the
 * script call.
 */
package com.gallenix.activity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.map.MapActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.framework.IWebHandler;
import com.gallenix.framework.WebActivity;
import com.gallenix.pay.alipay.PayActivity;
import com.gallenix.photo.util.ImageGridActivity;
import com.gallenix.shop.ShopDetailActivity;
import com.gallenix.util.ServiceInterfaceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
	/**
	 * Base address of the client pages the tests open.
	 */
	public static final String PAGES = "http://m.app.example/iweb/client/";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Runs main-thread and background work until the condition holds, for up to twenty seconds. */
	public static boolean until(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of idling the looper and sleeping 20 ms, twenty seconds of real time;
		// idle runs only tasks already due, so unlike AccountTest.until this never advances the
		// clock, and delayed tasks stay pending.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The outcome is returned rather than asserted, so callers decide whether a timeout fails.
		return done.getAsBoolean();
	}

	public static ShadowWebView web(Activity page) {
		// The web view sits inside the pull-to-refresh wrapper; the shadow of the inner view
		// records loads and bridge objects.
		return shadowOf(((PullToRefreshWebView) page.findViewById(R.id.webView1)).getRefreshableView());
	}

	public static IWebHandler ikit(Activity page) {
		// ikit is the name the page's bridge object is registered under.
		return (IWebHandler) web(page).getJavascriptInterface("ikit");
	}

	/** The page's answer to the bridge call with this callback id. */
	public static String answer(Activity page, String callback) throws InterruptedException {
		// String.valueOf turns a null URL into "null", so startsWith works before anything has
		// loaded.
		until(() -> String.valueOf(web(page).getLastLoadedUrl()).startsWith("javascript:hashMap.Get('" + callback + "')"));
		return web(page).getLastLoadedUrl();
	}

	public static ShadowActivity.IntentForResult nextForResult(Activity page) {
		// Idles first so a start the bridge posted has run.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getNextStartedActivityForResult();
	}

	/** Opens a page as the side menu and the bridge do, until it is loaded; its script then reports it done. */
	public static BrowserActivity open(String url) throws InterruptedException {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ServiceInterfaceUtil.openBrowser(host, url);
		shadowOf(host).getNextStartedActivity();
		// The page is built from the for-result Intent openBrowser recorded, as the screen would
		// be started.
		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		until(() -> web(page).getLastLoadedUrl() != null);
		// closeLoading is what the page's script calls once ready; without it the page closes
		// itself, as the last but one test shows.
		ikit(page).closeLoading();
		return page;
	}

	@Test
	public void aPageOpensAPageWithItsTitleButtons() throws Exception {
		BrowserActivity first = open(PAGES + "index.html");
		assertEquals(PAGES + "index.html", web(first).getLastLoadedUrl());
		// Type 1 opens another browser page; navigationBar sets its title, a left button of type
		// 9001 and a right button that opens pay.html.
		String orders = "{\"type\":1,\"data\":\"" + PAGES + "myOrder.html?memberId=1\",\"navigationBar\":{\"title\":\"我的订单\","
				+ "\"leftButton\":{\"type\":9001},\"rightButton\":{\"type\":1,\"data\":\"" + PAGES + "pay.html?id=7\"}}}";
		ikit(first).openWindow(orders, "1");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(first).getNextStartedActivity();
		// The whole JSON travels in the url extra, and the new page loads only the address inside
		// it.
		assertEquals(orders, next.getStringExtra("url"));
		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
		assertTrue(until(() -> web(page).getLastLoadedUrl() != null));
		assertEquals(PAGES + "myOrder.html?memberId=1", web(page).getLastLoadedUrl());
		// A navigation bar shows the native title bar and hides the page's own title and search
		// box.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_title).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.web_title).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.edt_search).getVisibility());
		assertEquals("我的订单", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
		page.findViewById(R.id.txt_rig).performClick();
		assertEquals(PAGES + "pay.html?id=7", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
		// The back button finishes the page.
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aPageAskingForLoginGetsTheMemberTheLoginScreenReturns() throws Exception {
		BrowserActivity page = open(PAGES + "myOrder.html?memberId=1");
		ikit(page).login("7");
		ShadowActivity.IntentForResult login = nextForResult(page);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The callback id becomes the request code, here 7.
		assertEquals(7, login.requestCode);
		// The login screen's result carries the member JSON in the data extra.
		shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("data", "{\"id\":1,\"name\":\"测试用户\",\"mobile\":\"13800000001\"}"));
		String js = answer(page, "7");
		// Code 0 marks success, and the returned member follows.
		assertTrue(js, js.contains("\"code\":0") && js.contains("\"name\":\"测试用户\""));
	}

	@Test
	public void aPageOpensAMapOfItsShops() throws Exception {
		BrowserActivity page = open(PAGES + "shop.html?id=1");
		String map = "{\"type\":2,\"data\":\"" + PAGES + "marks.json?shopId=1\"}";
		ikit(page).openWindow(map, "3");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
		// The map screen gets the same JSON, but under data instead of url.
		assertEquals(map, next.getStringExtra("data"));
	}

	@Test
	public void aPageOpensItsShop() throws Exception {
		BrowserActivity page = open(PAGES + "shop.html?id=1");
		ikit(page).openShopDetail(1);
		ikit(page).openShopDetailByAdmin(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The admin start is read first and the plain shop start second; only the admin one
		// carries admin=1.
		Intent admin = shadowOf(page).getNextStartedActivity();
		assertEquals(2, admin.getIntExtra("shopId", 0));
		assertEquals(1, admin.getIntExtra("admin", 0));
		Intent shop = shadowOf(page).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("shopId", 0));
		assertFalse(shop.hasExtra("admin"));
	}

	@Test
	public void photosPickedFromTheDeviceAreUploadedForThePage() throws Exception {
		// A fresh folder per run holds three 8×8 PNGs; the cursor lists each path with its folder
		// name, two in Camera and one in Screenshots.
		File dir = new File(System.getProperty("java.io.tmpdir"), "g9-pictures-" + System.nanoTime());
		dir.mkdirs();
		final MatrixCursor pictures = new MatrixCursor(new String[] { "_data", "bucket_display_name" });
		for (String[] p : new String[][] { { "a.png", "Camera" }, { "b.png", "Screenshots" }, { "c.png", "Camera" } }) {
			File f = new File(dir, p[0]);
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
			pictures.addRow(new Object[] { f.getPath(), p[1] });
		}
		// the device's picture store
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			// Every query gets the same cursor, whatever its arguments.
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return pictures;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		BrowserActivity page = open(PAGES + "editShopData.html?shareMemberId=1");
		// The first argument is the upload address as a quoted JSON string; 12 is the callback id
		// and becomes the request code.
		ikit(page).openGallery("\"http://m.app.example/iams\"", "12");
		ShadowActivity.IntentForResult pick = nextForResult(page);
		assertEquals(12, pick.requestCode);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
		Spinner folders = (Spinner) grid.findViewById(R.id.image_grid_sp);
		// The first spinner entry covers all 3 pictures and the second the 2 in Camera.
		assertEquals("所有图片(3)", folders.getAdapter().getItem(0));
		assertEquals("Camera(2)", folders.getAdapter().getItem(1));
		folders.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView pictureGrid = (GridView) grid.findViewById(R.id.image_grid_gv);
		assertEquals(2, pictureGrid.getAdapter().getCount());
		// Position 1 in the Camera folder is c.png, the second Camera row.
		pictureGrid.performItemClick(null, 1, 1);
		grid.findViewById(R.id.image_grid_ok_bt).performClick();
		Intent picked = shadowOf(grid).getResultIntent();
		// Picked paths come back as a JSON array in the filepath extra.
		assertEquals("[\"" + new File(dir, "c.png").getPath() + "\"]", picked.getStringExtra("filepath"));

		// The grid's result is handed to the page as the answer to request 12, which makes it
		// upload the file.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		String js = answer(page, "12");
		assertTrue(js, js.contains("\"code\":0"));
		// The answer holds the uploaded URL in an escaped array, so the address is cut from
		// between the escaped bracket and quote marks.
		String url = js.substring(js.indexOf("[\\\"") + 3, js.indexOf("\\\"]"));
		assertTrue(url, url.contains("/upload/u"));
		// The URL must be fetchable and not empty, so the upload was stored where it points.
		assertTrue(new URL(url).openStream().readAllBytes().length > 0);
	}

	@Test
	public void paymentIsAnsweredUnpaidUnlessPaid() throws Exception {
		BrowserActivity page = open(PAGES + "pay.html?id=7");
		String order = "out_trade_no=\"7\"&subject=\"订单7\"";
		for (boolean paid : new boolean[] { false, true }) {
			// setPaidForTest makes the payment screen report paid or not; the finally block resets
			// it to unpaid so other tests start unpaid.
			PayTask.setPaidForTest(paid);
			try {
				// A different callback per round keeps the first round's answer from satisfying
				// the second round's wait.
				String callback = paid ? "21" : "20";
				ikit(page).pay(order, callback);
				ShadowActivity.IntentForResult pay = nextForResult(page);
				assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
				assertEquals(order, pay.intent.getStringExtra("arg"));
				assertEquals(Integer.parseInt(callback), pay.requestCode);
				PayActivity alipay = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
				assertTrue(until(alipay::isFinishing));
				// The payment screen's own result code and Intent are passed back to the page
				// unchanged.
				shadowOf(page).receiveResult(pay.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
				String js = answer(page, callback);
				// Unpaid answers code 6001 with a message, paid answers code 0.
				assertTrue(js, js.contains(paid ? "\"code\":0" : "\"code\":6001,\"message\":\"支付未完成\""));
			} finally {
				PayTask.setPaidForTest(false);
			}
		}
	}

	@Test
	public void aPageThatNeverReportsItselfLoadedIsClosedAfterFifteenSeconds() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ServiceInterfaceUtil.openBrowser(host, PAGES + "queue.html?shopId=1");
		// Built from the plain started Intent and never told it is loaded, unlike the page open
		// makes.
		BrowserActivity silent = Robolectric.buildActivity(BrowserActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		BrowserActivity loaded = open(PAGES + "queue.html?shopId=1");
		// At 14 seconds the silent page is still open, and by 16 it has closed with a toast while
		// the loaded one stays, which puts the limit at fifteen seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertFalse(silent.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(silent.isFinishing());
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertFalse(loaded.isFinishing());
	}

	@Test
	public void aWindowOffersAReloadWhenItsPageIsNotReadyInThirtySeconds() throws Exception {
		BrowserActivity page = open(PAGES + "index.html");
		WebActivity.WebHandler app = (WebActivity.WebHandler) web(page).getJavascriptInterface("app");
		// openWin on the app bridge opens a WinActivity with the given title.
		app.openWin(PAGES + "linz.html?shopId=1", "领赠");
		shadowOf(Looper.getMainLooper()).idle();
		WinActivity win = Robolectric.buildActivity(WinActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("领赠", ((TextView) win.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(PAGES + "linz.html?shopId=1", web(win).getLastLoadedUrl());
		// After 31 seconds with no readiness report a reload dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		AlertDialog reload = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("数据加载失败", shadowOf(reload).getTitle().toString());
		// Accepting it reloads the page; the script's initOk below then marks it ready.
		reload.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the page's script reports it ready
		((WebActivity.WebHandler) web(win).getJavascriptInterface("app")).call("initOk");
		// Another 31 seconds after initOk must bring no new dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// The latest dialog is still the first one, so none was shown again.
		assertEquals(reload, ShadowDialog.getLatestDialog());
		// Readiness also hides the background placeholder.
		assertEquals(View.GONE, win.findViewById(R.id.txt_bg).getVisibility());
	}
}
