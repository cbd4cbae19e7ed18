/*
 * Robolectric tests of the map search and route screens against the stub server. filter builds the
 * intent the Wi-Fi search expects, a JSON WifiFilterObj under the "filter" extra. The tests cover
 * the result list, its distances and the pick returned to the caller. They also cover the empty
 * case and an address search through a shadowed geocoder. The route screen's driving, walking and
 * not-found outcomes are checked last.
 */
package com.talberio.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.talberio.R;
import com.talberio.activity.StartFlowTest;
import com.talberio.obj.WifiFilterObj;
import com.talberio.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Every filter is centred on the same fixed point, and the radius is given in metres. Only the
	 * keyword and radius vary between tests.
	 */
	static Intent filter(String keyword, int metres) {
		WifiFilterObj filter = new WifiFilterObj();
		filter.setKeyword(keyword);
		filter.setLat(23.137965);
		filter.setLng(113.335121);
		filter.setM(metres);
		return new Intent().putExtra("filter", JsonUtil.toJson(filter));
	}

	@Test
	public void wifiSearchListsTheMatchesWithTheirDistanceAndHandsThePickBack() throws Exception {
		MapWifiSearchActivity search = Robolectric.buildActivity(MapWifiSearchActivity.class, filter("cafe", 5000)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lst_data);
		// Results arrive from the stub asynchronously, so the list is polled until it has rows.
		StartFlowTest.idleUntil(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		TextView distance = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_dis);
		assertEquals("893米", distance.getText().toString());

		// The click sets the screen's result at once. The test reads the result intent and code
		// straight afterwards, with no waiting.
		list.performItemClick(null, 0, 0);
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// The pick hands back Wi-Fi 2's id and its latitude as extras.
		assertEquals(2, picked.getIntExtra("id", 0));
		assertEquals(23.135, picked.getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void anEmptyWifiSearchSaysSo() throws Exception {
		MapWifiSearchActivity search = Robolectric.buildActivity(MapWifiSearchActivity.class, filter("nothing-like-this", 5000)).setup().get();
		// With no match, the screen shows a toast and leaves the list empty.
		StartFlowTest.idleUntil(() -> "没有找到Wi-Fi".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有找到Wi-Fi", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) search.findViewById(R.id.lst_data)).getCount());
	}

	@Test
	public void aKeywordWithNoShopListsThePlacesFoundAndThePickMovesTheMap() throws Exception {
		MapShopActivity map = MapScreensTest.openShopMap();
		Address park = new Address(Locale.CHINA);
		park.setFeatureName("天河公园");
		park.setAddressLine(0, "广州市天河区");
		park.setLatitude(23.1395);
		park.setLongitude(113.3365);
		// The shop map's geocoder is shadowed to return this one address for any lookup. That
		// gives the keyword search a place result without a network lookup.
		shadowOf(map.poiSearch.geocoder).setFromLocation(Arrays.asList(park));
		EditText search = (EditText) map.findViewById(R.id.edt_search);
		search.setText("公园");
		search.onEditorAction(0);
		// addresses stays null until the geocoder answer is in, so its becoming non-null marks the
		// search as done.
		StartFlowTest.idleUntil(() -> map.addresses != null);
		assertEquals(View.VISIBLE, map.resultButton.getVisibility());
		// The button label carries the number of places found, here one.
		assertEquals("列表(1)", map.resultButton.getText().toString());

		map.resultButton.performClick();
		Intent list = StartFlowTest.next(map);
		MapAddressSearchActivity places = StartFlowTest.start(MapAddressSearchActivity.class, list);
		ListView items = (ListView) places.findViewById(R.id.lst_data);
		assertEquals("天河公园", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.txt_name)).getText().toString());
		items.performItemClick(null, 0, 0);
		// Feeds the address list's result back to the map. The map then centres on the picked
		// place, which the latitude check confirms.
		shadowOf(map).receiveResult(list, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals(23.1395, map.baiduMap.getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void navigatorDrawsTheRouteAndSaysWhenNoneIsFound() throws Exception {
		Intent intent = new Intent().putExtra("lat", 23.135).putExtra("lng", 113.327);
		MapNavigatorActivity navigator = Robolectric.buildActivity(MapNavigatorActivity.class, intent).setup().get();
		// The overlay is set once the driving route arrives, which is the default on opening.
		StartFlowTest.idleUntil(() -> navigator.overlay != null);
		assertTrue(navigator.overlay instanceof DrivingOverlay);
		// A loose 0.01 degree tolerance is used because the map is centred near the destination,
		// not exactly on it.
		assertEquals(23.135, navigator.baiduMap.getMapStatus().target.latitude, 0.01);

		navigator.findViewById(R.id.btn_walk).performClick();
		StartFlowTest.idleUntil(() -> navigator.overlay instanceof WalkingOverlay);
		assertTrue(navigator.overlay instanceof WalkingOverlay);

		// The overlay is cleared so that a null after the failed result proves the failure drew
		// nothing.
		navigator.overlay = null;
		DrivingRouteResult none = new DrivingRouteResult();
		none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		// The route callback is called directly with a result carrying RESULT_NOT_FOUND. It must
		// toast and leave the overlay unset.
		navigator.onGetDrivingRouteResult(none);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertNull(navigator.overlay);
	}
}
