/*
 * Checks the nearby Wi-Fi list. In start, member 13800000001 logs in through the real start flow,
 * the stub server gets a guest network, and the shadow WifiManager reports three scanned networks.
 * Each test then sets what the phone is connected to, opens the list with open, and acts on rows
 * or dialogs, waiting with until because server answers arrive on background threads. The helpers
 * share the app and wifi fields set in start, so start must run before any of them.
 */
package com.gallenix.activity.wifi;

import static com.gallenix.activity.activity.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.activity.activity.MainActivity;
import com.gallenix.activity.activity.StartFlowTest;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IApplication;
import com.gallenix.obj.WifiObj;
import com.gallenix.wifi.WifiDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberio.R;

import org.junit.Before;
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
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LookMoreActivityTest {
	IApplication app;
	WifiManager wifi;

	/** Member 13800000001 logs in through the app's start, which also loads the shared Wi-Fi. */
	@Before
	public void start() throws Exception {
		StubServer.start();
		app = (IApplication) RuntimeEnvironment.getApplication();
		StartFlowTest.savedAccount("13800000001", "e14fcd72fc01736928c70c08a0328de5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Once MainActivity starts its next screen, the login has been handled.
		until(() -> shadowOf(main).getNextStartedActivity() != null);
		// The shared Wi-Fi come from their own request, so this waits until the application holds
		// a non-empty list.
		until(() -> app.getWifiDatas() != null && !app.getWifiDatas().isEmpty());
		// the café's guest network, with no password yet, as a shop's phone reports the Wi-Fi it finds
		WifiObj guest = new WifiObj();
		guest.setSsid("Cafe-Guest");
		guest.setMac("02:00:00:00:02:03");
		guest.setShopId(2);
		guest.setLat(23.135);
		guest.setLng(113.327);
		// Registers the guest network with shop id 2 on the stub server, so the list can later tie
		// Cafe-Guest to that shop's name.
		app.getApi().exec(BaseApi.MEMBER_URL, "wifiApi", "addNewWifis", Arrays.asList(guest));
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Signal levels decide the order: Cafe-Guest at -50, Home-Shared at -60, Open-Net at -80.
		// Only Open-Net's capabilities name no key scheme.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home-Shared", "02:00:00:00:03:03", "[WPA2-PSK-CCMP][ESS]", -60, 2412),
				ShadowScanResult.newInstance("Cafe-Guest", "02:00:00:00:02:03", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
				ShadowScanResult.newInstance("Open-Net", "02:00:00:00:09:09", "[ESS]", -80, 2462)));
	}

	/** Runs main-thread work (its clock moving on) and background work until the condition holds, for up to twenty seconds. */
	static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Returns the last check rather than throwing, so a caller can assert on it or ignore a
		// timeout.
		return done.getAsBoolean();
	}

	void connectedTo(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		// Besides WifiManager's connection info, ConnectivityManager is made to report a connected
		// Wi-Fi network, so both system views agree.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the list; a scan's results arrive as the system announces them. */
	LookMoreActivity open() throws InterruptedException {
		LookMoreActivity screen = Robolectric.buildActivity(LookMoreActivity.class).setup().get();
		// Scan results are delivered through this broadcast, as on a device. The wait below holds
		// until the adapter has more than three entries.
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		until(() -> list(screen).getAdapter().getCount() > 3);
		return screen;
	}

	static ListView list(LookMoreActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list_wifis)).getRefreshableView();
	}

	static String ssid(ListView list, int row) {
		// Adapter position 0 is not a Wi-Fi row, so row 0 is item 1. The click positions in the
		// tests count the same way: position 2 is Home-Shared and position 3 is Open-Net.
		return ((WifiObj) list.getAdapter().getItem(row + 1)).getSsid();
	}

	/**
	 * WifiConfiguration keeps an SSID inside double quotes, so the plain name is wrapped before
	 * comparing, and null means not configured.
	 */
	WifiConfiguration configured(String ssid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks())
			if (c.SSID.equals("\"" + ssid + "\""))
				return c;
		return null;
	}

	@Test
	public void listsTheWifiAroundMarksTheShopAndConnectsWithASharedPassword() throws Exception {
		connectedTo("Cafe-Guest", "02:00:00:00:02:03");
		LookMoreActivity screen = open();
		// the signal thresholds come from the served configuration
		assertEquals(-90, app.getWifiAdmin().mMinSingal.intValue());
		assertEquals(-75, app.getWifiAdmin().mLowSingal.intValue());
		until(() -> text(screen, R.id.txt_now_shop_name).equals("街角咖啡"));
		assertEquals("Cafe-Guest", text(screen, R.id.txt_now_wifi_ssid));
		// strongest first, then the shared Wi-Fi that are not in range
		ListView list = list(screen);
		// The three scanned networks come first by signal strength. They are followed by Demo-WiFi
		// and Cafe-WiFi, which are shared on the server but absent from the scan.
		assertEquals(Arrays.asList("Cafe-Guest", "Home-Shared", "Open-Net", "Demo-WiFi", "Cafe-WiFi"),
				Arrays.asList(ssid(list, 0), ssid(list, 1), ssid(list, 2), ssid(list, 3), ssid(list, 4)));

		list.performItemClick(null, 2, 0);
		WifiDialog dialog = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The password shared on the server for Home-Shared is filled in ahead, so confirming
		// joins without typing.
		assertEquals("sharedpw1", ((EditText) dialog.findViewById(R.id.edt_password)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> configured("Home-Shared") != null);
		// The WPA passphrase is stored quoted, as WifiConfiguration expects.
		assertEquals("\"sharedpw1\"", configured("Home-Shared").preSharedKey);
	}

	@Test
	public void anOpenWifiIsJoinedWithoutAPassword() throws Exception {
		LookMoreActivity screen = open();
		assertEquals("wifi未连接", text(screen, R.id.txt_now_wifi_ssid));
		list(screen).performItemClick(null, 3, 0);
		until(() -> configured("Open-Net") != null);
		// An open network is configured with key management NONE and no key, and no password
		// dialog appears.
		assertTrue(configured("Open-Net").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertNull(configured("Open-Net").preSharedKey);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sharesTheShopWifiPasswordAndTakesBackItsOwnShare() throws Exception {
		connectedTo("Cafe-Guest", "02:00:00:00:02:03");
		LookMoreActivity screen = open();
		until(() -> text(screen, R.id.txt_now_shop_name).equals("街角咖啡"));
		screen.findViewById(R.id.iv_sharp_wifi).performClick();
		WifiDialog share = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) share.findViewById(R.id.edt_password)).setText("guestpass1");
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> "分享WiFiCafe-Guest成功".equals(ShadowToast.getTextOfLatestToast())));

		// the member's own share (Home-Shared) can be taken back from its row
		ListView list = list(screen);
		// The row view is built straight from the adapter; position 2 is the Home-Shared row,
		// whose share icon opens the stop dialog.
		list.getAdapter().getView(2, null, list).findViewById(R.id.img_shared).performClick();
		// The stop dialog opens after a server answer, so the wait is for a dialog other than the
		// share one still recorded as latest.
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != share));
		WifiDialog stop = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享者：测试用户", ((TextView) stop.findViewById(R.id.txt_share_by)).getText().toString());
		stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> "取消分享成功.".equals(ShadowToast.getTextOfLatestToast())));
	}
}
