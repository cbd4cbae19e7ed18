/*
 * Drives the map screens under Robolectric against the stub server, which is started once for the
 * class. A web page's bridge object asks for a marks map or for a single place. opened() then
 * builds the activity that the page started. Posted work runs only when the main looper is idled,
 * so each asynchronous step idles it or polls with until() before asserting.
 */
package com.gallenix.activity.map;

import static com.gallenix.activity.browser.BrowserActivityTest.PAGES;
import static com.gallenix.activity.browser.BrowserActivityTest.ikit;
import static com.gallenix.activity.browser.BrowserActivityTest.open;
import static com.gallenix.activity.browser.BrowserActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gallenix.activity.browser.BrowserActivity;
import com.gallenix.framework.IApplication;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** A shop's logo address as the replacement server gives it in the marks. */
	static String logo(int shop) {
		// The port comes from the http.proxyPort system property; for shop 1 the address ends in
		// /upload/shop1.png.
		return "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/upload/shop" + shop + ".png";
	}

	/**
	 * Idles the main looper so a start posted by the bridge has happened, then takes the next
	 * intent the source started and checks its class. It creates, starts and resumes that activity
	 * with the same intent. If nothing was started, next is null and the component lookup throws.
	 */
	static <T extends Activity> T opened(Class<T> screen, Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void aPageOpensAMapOfItsMarksWithTheirPicturesAndDetails() throws Exception {
		BrowserActivity page = open(PAGES + "index.html");
		ikit(page).openWindow("{\"type\":2,\"data\":\"" + PAGES + "marks.json\",\"navigationBar\":{\"title\":\"附近\"}}", "1");
		MapActivity map = opened(MapActivity.class, page);
		assertEquals("附近", ((TextView) map.findViewById(R.id.txt_title)).getText().toString());
		IApplication app = (IApplication) map.getApplication();
		// both shops' logos are loaded for their markers
		assertTrue(until(() -> app.getBitmapCache().getFromMemoryCache(logo(1)) != null
				&& app.getBitmapCache().getFromMemoryCache(logo(2)) != null));
		// the first shop stands where the phone is, in the map's centre
		MapView view = (MapView) map.findViewById(R.id.map_wifi);
		// A lone ACTION_UP at half the view's width and height acts as the tap on the marker under
		// the centre.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		// The details WebView is found inside the MapView, where the tapped marker's window hangs,
		// and its last loaded HTML must name the shop.
		WebView details = (WebView) view.findViewById(R.id.webView1);
		assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("示例餐厅"));
	}

	@Test
	public void aPlaceIsShownZoomedRecentredAndNavigatedTo() throws Exception {
		BrowserActivity page = open(PAGES + "index.html");
		ikit(page).locationMap("{\"id\":2,\"name\":\"街角咖啡\",\"lat\":23.135,\"lng\":113.327}", "1");
		MapLocationActivity place = opened(MapLocationActivity.class, page);
		// Idled again so the status update that centres on the place is applied before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(23.135, place.mBaiduMap.getMapStatus().target.latitude, 1e-6);
		assertEquals(17, place.mBaiduMap.getMapStatus().zoom, 0);
		// Each tap on btn_baidu_jia or btn_baidu_jian moves the zoom by one level: 17 up to 18,
		// then twice down to 16.
		place.findViewById(R.id.btn_baidu_jia).performClick();
		assertEquals(18, place.mBaiduMap.getMapStatus().zoom, 0);
		place.findViewById(R.id.btn_baidu_jian).performClick();
		place.findViewById(R.id.btn_baidu_jian).performClick();
		assertEquals(16, place.mBaiduMap.getMapStatus().zoom, 0);
		// back to the phone's own place, at the same zoom
		place.findViewById(R.id.btn_ic_map_big).performClick();
		assertEquals(23.137965, place.mBaiduMap.getMapStatus().target.latitude, 1e-6);
		assertEquals(16, place.mBaiduMap.getMapStatus().zoom, 0);

		// The navigation popup's Baidu choice starts ACTION_VIEW with a URI holding the
		// destination's lat,lng and name in driving mode, and the popup then closes.
		place.findViewById(R.id.btn_navigation).performClick();
		PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choices.getContentView().findViewById(R.id.select_map_baidu_bt).performClick();
		Intent navigate = shadowOf(place).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		assertEquals("baidumap://map/direction?destination=latlng:23.135,113.327|name:街角咖啡&mode=driving", navigate.getDataString());
		assertTrue(!choices.isShowing());
	}

	@Test
	public void anAddressIsPickedByMovingTheMap() throws Exception {
		// Built with no intent, the picker starts on the phone's position and prints latitude and
		// longitude to six decimals with N and E suffixes.
		MapAddressDetailActivity pick = Robolectric.buildActivity(MapAddressDetailActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView address = (TextView) pick.findViewById(R.id.txt_addres);
		assertEquals("23.137965°N 113.335121°E", address.getText().toString());
		// After the looper runs, the address follows the new centre, so 23.135 reads 23.135000°N.
		pick.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(23.135, 113.327), 17));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("23.135000°N 113.327000°E", address.getText().toString());
		// Sending returns the shown text under the extra "addres" plus the numeric longitude, then
		// finishes the screen.
		pick.findViewById(R.id.txt_send).performClick();
		Intent result = shadowOf(pick).getResultIntent();
		assertNotNull(result);
		assertEquals("23.135000°N 113.327000°E", result.getStringExtra("addres"));
		assertEquals(113.327, result.getDoubleExtra("longitude", 0), 1e-6);
		assertTrue(pick.isFinishing());
	}
}
