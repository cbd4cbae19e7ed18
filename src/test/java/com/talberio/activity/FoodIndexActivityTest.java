package com.talberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberio.R;
import com.talberio.dialog.WifiDialog;
import com.talberio.framework.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FoodIndexActivityTest {

	@Test
	public void connectsToASharedWifiOfTheListWithItsPassword() throws Exception {
		StubServer.start();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		StartFlowTest.idleUntil(() -> home.wifiAdapter.getCount() > 1);
		ListView list = home.wifiListView.getRefreshableView();
		assertEquals("Home-Shared", ((com.talberio.obj.WifiObj) home.wifiAdapter.getItem(1)).getSsid());
		list.performItemClick(null, 1 + 2, 0);

		WifiDialog dialog = (WifiDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("sharedpw1", ((EditText) dialog.findViewById(R.id.edt_password)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		WifiConfiguration added = ((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
		assertEquals("\"Home-Shared\"", added.SSID);
		assertEquals("\"sharedpw1\"", added.preSharedKey);
		assertTrue(Session.getTempSsids().contains("Home-Shared"));
		assertEquals(home.getString(R.string.fmt_connect_success, "Home-Shared"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsKeepTheirSwitchesAndAboutFindsNoNewerVersion() throws Exception {
		StubServer.start();
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.btn_setting).performClick();
		SettingActivity setting = StartFlowTest.start(SettingActivity.class, shadowOf(home).getNextStartedActivity());
		((ToggleButton) setting.findViewById(R.id.tg_switch_wifi)).setChecked(true);
		assertTrue(new AppHelper(setting).isSwitchWifi());
		assertTrue(Session.getDataService().switchWifi);

		setting.findViewById(R.id.txt_about).performClick();
		AboutActivity about = StartFlowTest.start(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
		TextView newVersion = (TextView) about.findViewById(R.id.txt_new_version);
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
		StartFlowTest.idleUntil(() -> list.getCount() == 2);
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("示例餐厅\n天河路1号  0米"));
		assertTrue(list.getAdapter().getItem(1).toString().startsWith("街角咖啡"));
	}
}
