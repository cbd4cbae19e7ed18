/*
 * Checks the Wi-Fi list rules and security handling using ScanResults made by Robolectric.
 * WifiUtil.getWifiList turns raw scans into one WifiObj per name with a signal level, strongest
 * first. WifiDistanceComparator orders WifiObjs by distance. The WEP, WPA or open kind read from a
 * scan's capabilities decides how WifiAdmin.addNetwork stores the password.
 */
package com.talberio.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.gallenix.obj.WifiObj;
import com.gallenix.wifi.WifiAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {

	static ScanResult scan(String ssid, String bssid, String caps, int rssi) {
		// Every scan is on 2412 MHz; the tests vary only the name, BSSID, capabilities and signal.
		return ShadowScanResult.newInstance(ssid, bssid, caps, rssi, 2412);
	}

	static WifiObj at(String ssid, double distance) {
		WifiObj w = new WifiObj();
		w.setSsid(ssid);
		w.setDistance(distance);
		return w;
	}

	@Test
	public void theListKeepsOneEntryANameStrongestFirstAndSortsFarWifiByDistance() {
		// The blank-named scan is dropped and the second Mid (-40 dBm) folds into the first, which
		// leaves three entries.
		List<WifiObj> list = WifiUtil.getWifiList(Arrays.asList(scan("Weak", "a", "[ESS]", -95), scan("Strong", "b", "[ESS]", -50),
				scan("Mid", "c", "[ESS]", -70), scan("Mid", "d", "[ESS]", -40), scan("", "e", "[ESS]", -30)), null, "Mid");
		assertEquals(3, list.size());
		assertEquals("Strong", list.get(0).getSsid());
		// The expected levels fit 2.2 per dBm above -100, capped at 100: -50 gives min(110, 100) =
		// 100 and -95 gives 5 × 2.2 = 11.
		assertEquals(100, list.get(0).getLevel().intValue());
		// the first access point of a name counts: -70 dBm is level 66
		assertEquals("Mid", list.get(1).getSsid());
		assertEquals(66, list.get(1).getLevel().intValue());
		// The third argument names the connected network, so the Mid entry is flagged.
		assertTrue(list.get(1).isCurConnectedWifi());
		assertEquals(11, list.get(2).getLevel().intValue());

		List<WifiObj> far = new ArrayList<WifiObj>(Arrays.asList(at("c", 1534.7), at("a", 12), at("b", 850.9)));
		// The sort is ascending by distance: 12, then 850.9, then 1534.7.
		Collections.sort(far, new WifiDistanceComparator());
		assertEquals("a", far.get(0).getSsid());
		assertEquals("c", far.get(2).getSsid());
	}

	@Test
	public void wepAndWpaAreToldApartAndJoinedWithTheirKind() {
		ScanResult wep = scan("Old", "02:00:00:00:0a:01", "[WEP][ESS]", -60), wpa = scan("New", "02:00:00:00:0a:02", "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]", -60),
				open = scan("Free", "02:00:00:00:0a:03", "[ESS]", -60);
		assertEquals(WifiAdmin.TYPE_WEP, WifiAdmin.getSecurity(wep));
		assertEquals(WifiAdmin.TYPE_WPA, WifiAdmin.getSecurity(wpa));
		assertEquals(WifiAdmin.TYPE_NO_PASSWD, WifiAdmin.getSecurity(open));
		assertEquals(WifiUtil.TYPE_WEP, WifiUtil.getSecureType(wep));
		// A scan offering both WPA and WPA2 PSK gets one combined label.
		assertEquals("WPA/WPA2-PSK", WifiUtil.getWifiList(Arrays.asList(wpa), null, null).get(0).getSecureText());

		Context app = RuntimeEnvironment.getApplication();
		WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// getSecureType below finds a network by BSSID among these scan results, so the shadow is
		// fed them first.
		org.robolectric.Shadows.shadowOf(manager).setScanResults(Arrays.asList(wep, wpa));
		// The callbacks are left empty because this test only uses the admin's lookup and
		// addNetwork.
		WifiAdmin admin = new WifiAdmin(app) {
			public void onScanComplated(List<ScanResult> scanResults) {}
			public void onOpened() {}
			public void onClosed() {}
			public void onConnected(String mac) {}
			public void disConnected() {}
			public void onConnectFail(String ssid) {}
			public void onLowSignal(int signal) {}
			public void onSignalChanged(int newsig) {}
			public void onOnNetChanged() {}
		};
		// The BSSID is given in upper case while the scan holds it in lower case, so the lookup
		// has to ignore case to find the WEP network.
		assertTrue(admin.addNetwork("Old", "abcde", admin.getSecureType("02:00:00:00:0A:01")));
		assertTrue(admin.addNetwork("New", "password1", admin.getSecureType("02:00:00:00:0a:02")));
		List<WifiConfiguration> saved = manager.getConfiguredNetworks();
		// Android takes ASCII keys in double quotes, so both saved keys carry them. The WPA entry
		// must not allow key management NONE, which is the setting for open and WEP networks.
		assertEquals("\"abcde\"", saved.get(0).wepKeys[0]);
		assertEquals("\"password1\"", saved.get(1).preSharedKey);
		assertFalse(saved.get(1).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
	}
}
