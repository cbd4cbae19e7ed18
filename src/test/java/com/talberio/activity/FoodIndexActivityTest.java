/*
 * Robolectric tests of the home screen, run against a stub server with shadowed Wi-Fi and
 * connectivity services. They cover connecting and joining Wi-Fi from the list, searching it, the
 * settings and about screens, the shop finder and the ad banner. The helpers build on each other.
 * home seeds two scan results and a later visit, then launches from MainActivity. connect finds a
 * row by SSID, types the password and confirms the dialog. join runs connect, then fakes the phone
 * joining the network and broadcasts the change so the home screen reacts.
 */
package com.talberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberio.R;
import com.talberio.activity.shop.ShopDetailActivity;
import com.talberio.activity.wifi.SpeedActivity;
import com.talberio.dialog.WifiDialog;
import com.talberio.framework.AppHelper;
import com.talberio.obj.WifiObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FoodIndexActivityTest {

	@Test
	public void connectsToASharedWifiOfTheListWithItsPassword() throws Exception {
		StubServer.start();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		// Item 1 is read next, so the wait needs more than one row.
		StartFlowTest.idleUntil(() -> home.wifiAdapter.getCount() > 1);
		ListView list = home.wifiListView.getRefreshableView();
		assertEquals("Home-Shared", ((com.talberio.obj.WifiObj) home.wifiAdapter.getItem(1)).getSsid());
		// performItemClick takes list positions. Here these are the adapter index plus 2, the same
		// offset connect uses.
		list.performItemClick(null, 1 + 2, 0);

		WifiDialog dialog = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog arrives with the list's shared password already filled in, so nothing is
		// typed.
		assertEquals("sharedpw1", ((EditText) dialog.findViewById(R.id.edt_password)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper for three seconds lets the delayed connect work and its toast
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		WifiConfiguration added = ((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
		// Android stores SSID and pre-shared key in double quotes, so the quoted forms are
		// compared.
		assertEquals("\"Home-Shared\"", added.SSID);
		assertEquals("\"sharedpw1\"", added.preSharedKey);
		assertTrue(Session.getTempSsids().contains("Home-Shared"));
		assertEquals(home.getString(R.string.fmt_connect_success, "Home-Shared"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aJoinThePhoneRefusesSaysSoAndIsNotTakenForJoined() throws Exception {
		FoodIndexActivity home = home();
		// Making addNetwork fail should give the SSID followed by the failure text, and keep the
		// SSID out of the session's temporary list.
		shadowOf(wifi()).setAddNetworkFailure();
		connect(home, "Home-Shared", "sharedpw1");
		assertEquals("Home-Shared" + home.getString(R.string.err_connect_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(Session.getTempSsids().contains("Home-Shared"));
	}

	@Test
	public void theSearchListsTheWifisWhoseNameHoldsItsWordAndAnEmptyOneListsAll() throws Exception {
		FoodIndexActivity home = home();
		// the list reloads at each location fix; the search is typed between two loads
		StartFlowTest.idleUntil(() -> !home.refreshing);
		int all = home.wifiAdapter.getCount();
		EditText search = (EditText) home.findViewById(R.id.edt_search);
		search.setText("Shared");
		// Enter runs the search. The adapter is read right after, so filtering happens
		// synchronously.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// the title row, the scanned Home-Shared and the shared one of the far list
		assertEquals(3, home.wifiAdapter.getCount());
		assertEquals("Home-Shared", ((WifiObj) home.wifiAdapter.getItem(0)).getSsid());
		assertEquals("Home-Shared", ((WifiObj) home.wifiAdapter.getItem(1)).getSsid());
		search.setText("");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// An empty search restores the count seen before filtering.
		assertEquals(all, home.wifiAdapter.getCount());
	}

	@Test
	public void settingsKeepTheirSwitchesAndAboutFindsNoNewerVersion() throws Exception {
		StubServer.start();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.btn_setting).performClick();
		SettingActivity setting = StartFlowTest.start(SettingActivity.class, shadowOf(home).getNextStartedActivity());
		((ToggleButton) setting.findViewById(R.id.tg_switch_wifi)).setChecked(true);
		// The switch is saved both in AppHelper's settings and in the session's data service as
		// soon as it is toggled.
		assertTrue(new AppHelper(setting).isSwitchWifi());
		assertTrue(Session.getDataService().switchWifi);

		setting.findViewById(R.id.txt_about).performClick();
		AboutActivity about = StartFlowTest.start(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
		TextView newVersion = (TextView) about.findViewById(R.id.txt_new_version);
		// The version check answers asynchronously, so the test waits for the no-new-version text.
		StartFlowTest.idleUntil(() -> newVersion.getText().toString().equals(about.getString(R.string.info_no_new_version)));
		assertEquals(about.getString(R.string.info_no_new_version), newVersion.getText().toString());
	}

	@Test
	public void findShopListsTheNearestShopsFirst() throws Exception {
		StubServer.start();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.txt_findshop).performClick();
		FoodShopActivity shops = StartFlowTest.start(FoodShopActivity.class, shadowOf(home).getNextStartedActivity());
		ListView list = (ListView) shops.findViewById(R.id.list_items);
		// The stub serves two shops. The first, nearest one is at 0 m, so the order is by
		// distance.
		StartFlowTest.idleUntil(() -> list.getCount() == 2);
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("示例餐厅\n天河路1号  0米"));
		assertTrue(list.getAdapter().getItem(1).toString().startsWith("街角咖啡"));
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** The home of a later visit, from the launcher, with the shop's Wi-Fi and a shared one in the phone's scan. */
	static FoodIndexActivity home() throws Exception {
		StubServer.start();
		// Two WPA2 networks on 2412 MHz with fixed BSSIDs. join later reports the scanned BSSID,
		// which is how a joined network is matched to its shop.
		shadowOf(wifi()).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Demo-WiFi", "02:00:00:00:01:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("Home-Shared", "02:00:00:00:03:03", "[WPA2-PSK-CCMP][ESS]", -60, 2412)));
		// Setting isFirstVisit to false in the setting_app preferences makes the launch a later
		// visit, as home's doc says.
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.setting_app), 0).edit().putBoolean("isFirstVisit", false).commit();
		FoodIndexActivity home = StartFlowTest.next(Robolectric.buildActivity(MainActivity.class).setup().get(), FoodIndexActivity.class);
		// Waiting for more than three rows lets both scanned networks and the server's list arrive
		// before any test reads rows.
		StartFlowTest.idleUntil(() -> home.wifiAdapter.getCount() > 3);
		return home;
	}

	/** The scanned Wi-Fi's row tapped, the password typed and 连接 pressed; answers the row's Wi-Fi. */
	static WifiObj connect(FoodIndexActivity home, String ssid, String password) {
		int row = 0;
		// The loop has no bound, so ssid must be in the list before connect is called.
		while (!ssid.equals(((WifiObj) home.wifiAdapter.getItem(row)).getSsid()))
			row++;
		WifiObj scanned = (WifiObj) home.wifiAdapter.getItem(row);
		home.wifiListView.getRefreshableView().performItemClick(null, row + 2, 0);
		WifiDialog dialog = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return scanned;
	}

	/** The Wi-Fi connected as {@link #connect} does, and the phone joins it; answers its configuration. */
	static WifiConfiguration join(FoodIndexActivity home, String ssid, String password) {
		WifiObj scanned = connect(home, ssid, password);

		// connect must have added a configuration for ssid, or added stays null. If several match,
		// the last one wins.
		WifiConfiguration added = null;
		for (WifiConfiguration c : wifi().getConfiguredNetworks())
			if (c.SSID.equals("\"" + ssid + "\""))
				added = c;
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(scanned.getMac());
		// The connection info carries the scanned BSSID and the added network id, so the home
		// screen can match it to its list entry.
		shadowOf(info).setNetworkId(added.networkId);
		shadowOf(wifi()).setConnectionInfo(info);
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
		// The active network is set first, then the state-change broadcast is sent, so the home
		// screen's receiver sees a connected Wi-Fi.
		home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return added;
	}

	static String shopName(ShopDetailActivity shop) throws InterruptedException {
		TextView title = (TextView) shop.findViewById(R.id.txt_page_title);
		// The shop title fills in asynchronously, so the wait lasts until it is non-empty.
		StartFlowTest.idleUntil(() -> title.length() > 0);
		return title.getText().toString();
	}

	@Test
	public void anAdTapOpensItsShop() throws Exception {
		FoodIndexActivity home = home();
		// adImages stays null until the ads load.
		StartFlowTest.idleUntil(() -> home.adImages != null);
		home.adImages[0].performClick();
		assertEquals("示例餐厅", shopName(StartFlowTest.next(home, ShopDetailActivity.class)));
	}

	@Test
	public void aJoinedWifiTakesTheTypedPasswordAndTheShopOfItsMac() throws Exception {
		FoodIndexActivity home = home();
		join(home, "Home-Shared", "sharedpw1");
		assertEquals("Home-Shared", ((TextView) home.findViewById(R.id.txt_ssid)).getText().toString());
		// Home-Shared has no shop, so the shop text is hidden and tapping txt_wifi starts nothing.
		assertEquals(View.GONE, home.findViewById(R.id.txt_shop).getVisibility());
		home.findViewById(R.id.txt_wifi).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		// Joining the shop's Wi-Fi with a typed password stores that password rather than a
		// prefilled one.
		assertEquals("\"typed-pw1\"", join(home, "Demo-WiFi", "typed-pw1").preSharedKey);
		assertEquals("示例餐厅", ((TextView) home.findViewById(R.id.txt_shop)).getText().toString());
		assertTrue(home.findViewById(R.id.txt_goshop).isEnabled() && home.findViewById(R.id.txt_goshop).getVisibility() == View.VISIBLE);
		assertTrue(home.findViewById(R.id.txt_speed).isEnabled());
		// Now that a shop is matched, txt_wifi opens that shop and txt_speed opens SpeedActivity.
		home.findViewById(R.id.txt_wifi).performClick();
		assertEquals("示例餐厅", shopName(StartFlowTest.next(home, ShopDetailActivity.class)));
		home.findViewById(R.id.txt_speed).performClick();
		assertEquals(SpeedActivity.class.getName(), StartFlowTest.next(home).getComponent().getClassName());
	}
}
