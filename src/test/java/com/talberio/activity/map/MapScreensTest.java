/*
 * Robolectric tests of the shop, Wi-Fi and location map screens against the stub server's shop and
 * Wi-Fi data. openShopMap reaches the shop map from the home and waits for its nearby search to
 * settle. Each test then drives markers, search, result lists or routes. Result screens are built
 * from the intents the map starts. Their picks are fed back with receiveResult, since Robolectric
 * does not return results on its own.
 */
package com.talberio.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talberio.R;
import com.talberio.activity.FoodIndexActivity;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.shop.ShopDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Reaches the map through the home's map link, so the test also covers that launch.
	 */
	static MapShopActivity openShopMap() throws Exception {
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.txt_map).performClick();
		MapShopActivity map = StartFlowTest.next(home, MapShopActivity.class);
		// the first move of the map asks again: both answers are in after a few more rounds
		int[] rounds = { 0 };
		// Because && short-circuits, rounds only counts once a marker exists. The wait therefore
		// ends on the sixth poll after the first marker appears, about 1.2 s later. If no marker
		// ever appears, it runs to the ten-second limit.
		StartFlowTest.idleUntil(() -> map.markers.size() > 0 && ++rounds[0] > 5);
		return map;
	}

	@Test
	public void homeMapShowsTheShopsNearbyAndATappedOneLeadsToItsPage() throws Exception {
		MapShopActivity map = openShopMap();
		assertEquals(1, map.markers.size());
		// Calls the click handler directly with the stored marker, since no real map dispatches
		// taps here.
		map.onMarkerClick(map.markers.valueAt(0));
		assertEquals("示例餐厅", map.nameText.getText().toString());
		assertEquals("0米", map.distanceText.getText().toString());
		map.gotoShopButton.performClick();
		// The shop page starts synchronously on click, so the intent is read without waiting. The
		// shop's id travels as the "id" extra.
		Intent shop = shadowOf(map).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("id", 0));
	}

	@Test
	public void aKeywordSearchFindsNothingCloseThenTheShopFurtherOutAndShowsThePick() throws Exception {
		MapShopActivity map = openShopMap();
		EditText search = (EditText) map.findViewById(R.id.edt_search);
		search.setText("咖啡");
		search.onEditorAction(0);
		// At the starting zoom, the keyword matches no shop in range. The map says so in a toast,
		// clears the markers and keeps the list button hidden.
		StartFlowTest.idleUntil(() -> "附近没有找到店铺".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, map.markers.size());
		assertEquals(View.GONE, map.resultButton.getVisibility());

		// zoomed out to 15 the search reaches 2500 m
		map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.baiduMap.getMapStatus().target, 15));
		// The search reruns after the zoom and shows the list button once it finds the farther
		// shop.
		StartFlowTest.idleUntil(() -> map.resultButton.getVisibility() == View.VISIBLE);
		map.resultButton.performClick();
		Intent list = shadowOf(map).getNextStartedActivity();
		// The results screen is built from the intent the button started, so its extras come from
		// the map.
		MapShopSearchActivity results = Robolectric.buildActivity(MapShopSearchActivity.class, list).setup().get();
		ListView items = (ListView) results.findViewById(R.id.lst_data);
		assertEquals(1, items.getCount());
		assertEquals("893米", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.txt_dis)).getText().toString());
		items.performItemClick(null, 0, 0);

		// The same intent serves as the request and the results screen's result is handed back, as
		// if the list had returned to the map.
		shadowOf(map).receiveResult(list, Activity.RESULT_OK, shadowOf(results).getResultIntent());
		// nameText is null-checked because the pick is applied asynchronously and the view may not
		// be ready on the first polls.
		StartFlowTest.idleUntil(() -> map.nameText != null && "街角咖啡".equals(map.nameText.getText().toString()));
		assertEquals("893米", map.distanceText.getText().toString());
	}

	@Test
	public void wifiMapShowsAShopWifiWithItsShop() throws Exception {
		MapShopActivity shops = openShopMap();
		shops.findViewById(R.id.txt_wifi).performClick();
		// Switching to the Wi-Fi map finishes the shop map. The new map is then built from the
		// intent it started.
		assertTrue(shops.isFinishing());
		MapWifiActivity map = Robolectric.buildActivity(MapWifiActivity.class, shadowOf(shops).getNextStartedActivity()).setup().get();
		StartFlowTest.idleUntil(() -> map.markers.size() > 0);
		assertEquals("Demo-WiFi", map.wifis.get(0).getSsid());
		map.onMarkerClick(map.markers.valueAt(0));
		// The shop behind a Wi-Fi marker is fetched after the tap, so the test waits for its name.
		StartFlowTest.idleUntil(() -> "示例餐厅".equals(map.shopNameText.getText().toString()));
		assertEquals("距离：0米", map.distanceText.getText().toString());
		assertEquals("020-00000001", map.callText.getText().toString());
	}

	@Test
	public void locationMapShowsTheShopAndLeadsToTheRoute() throws Exception {
		// The screen is given shop 2's id and coordinates directly instead of being reached from
		// another screen.
		Intent intent = new Intent().putExtra("ShopId", 2).putExtra("lat", 23.135).putExtra("lng", 113.327);
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, intent).setup().get();
		StartFlowTest.idleUntil(() -> map.shop != null);
		assertEquals("街角咖啡", map.titleView.getText().toString());
		// Adds a real overlay marker at the shop's coordinates with an empty Bundle as extra info,
		// then passes it to the click handler. The distance line reads 893 m.
		map.onMarkerClick(map.baiduMap.addOverlay(new MarkerOptions().position(new LatLng(23.135, 113.327)).extraInfo(new Bundle())));
		assertEquals("距离：893米", map.disText.getText().toString());
		map.addrText.performClick();
		// Tapping the address starts the route screen with the shop's coordinates as extras.
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(MapNavigatorActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(113.327, route.getDoubleExtra("lng", 0), 1e-9);
	}
}
