/*
 * Registers itself on the application context for scan-result and network-state broadcasts, and
 * onReceive forwards them to the callback. connect(WifiObj) adds and enables a network and
 * remembers its SSID as pendingSsid; onConnected is reported only once a connection to that SSID
 * arrives. shared and uploaded are in-memory state that lasts as long as the instance. submit
 * calls the backend on the caller's thread, while save uses its own thread.
 */
package com.talberio.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talberio.activity.Session;
import com.talberio.framework.IApplication;
import com.talberio.obj.WifiObj;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Wi-Fi data service: scans and connects through the system's Wi-Fi, shares passwords with
 * the backend, and reports scans and connections to its callback while enabled. The settings
 * fields are copied in by its users under their own names.
 */
public class DataService extends BroadcastReceiver {
	/**
	 * Cleared by release; while it is false, onReceive does nothing.
	 */
	public boolean enabled = true;
	public boolean active;
	/**
	 * Of these copied settings, this class reads only autoConnect, in isOpenConnectAllowed.
	 */
	public boolean notifyEnabled;
	public boolean notifySetting;
	public boolean autoConnect;
	public boolean connectSetting;
	public boolean connectWifi;
	public boolean autoScan;
	public boolean scanSetting;
	public boolean switchWifi;
	public int scanInterval;
	public int options;
	public Object config;

	protected Context context;
	protected WifiManager wifiManager;
	protected WifiCallback callback;
	protected IApplication application;
	/**
	 * The unquoted SSID that connect(WifiObj) last enabled, or null when no connection is awaited.
	 */
	String pendingSsid;
	/**
	 * Networks shared through save in this process. findShared searches it and submit removes from
	 * it.
	 */
	List<WifiObj> shared = new ArrayList<WifiObj>();
	/**
	 * BSSIDs already sent, kept only in memory, so each new instance starts with an empty set.
	 */
	Set<String> uploaded = new HashSet<String>();

	public DataService(Context context, WifiCallback callback) {
		// The application context keeps the receiver registration independent of any one activity.
		// release must be called once to unregister it, since unregistering twice throws.
		this.context = context.getApplicationContext();
		this.callback = callback;
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		this.context.registerReceiver(this, filter);
	}

	/**
	 * Hooks for subclasses to override: by default events and error events go to the callback, and
	 * a scan never triggers a reconnect.
	 */
	public boolean eventListenerEnable() {
		return true;
	}

	public boolean eventErrorListenerEnable() {
		return true;
	}

	public boolean needConnectNow() {
		return false;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		// A null callback simply drops the event.
		if (!enabled || callback == null)
			return;
		// Every other action is the network-state change, the only other one in the filter.
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			if (needConnectNow())
				connect();
			if (eventListenerEnable())
				callback.onWifiListLoaded(WifiUtils.toWifiList(getScanResults()));
		} else {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null && info.isConnected()) {
				// Set on any completed connection, including connections not started by this
				// class.
				Session.networkChanged = true;
				String ssid = getCurrentSsid();
				// Both sides are unquoted. When nothing is pending, equals(null) is false and no
				// onConnected is sent.
				if (ssid.equals(pendingSsid)) {
					// Cleared before the callback, so a repeated broadcast for the same connection
					// reports only once.
					pendingSsid = null;
					if (eventListenerEnable())
						callback.onConnected(ssid);
				}
			}
		}
	}

	public void setCallback(WifiCallback callback) {
		this.callback = callback;
	}

	public void setApplication(IApplication application) {
		this.application = application;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public boolean isWifiConnected() {
		WifiInfo info = getConnectionInfo();
		// A network id of -1 means there is no current network.
		return info != null && info.getNetworkId() != -1;
	}

	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public String getCurrentSsid() {
		WifiInfo info = getConnectionInfo();
		// Removes the quotes Android puts around a text SSID, so the name matches scan results and
		// pendingSsid. A missing SSID gives "".
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	/** The connected Wi-Fi, from the scan when it is there. */
	public WifiObj getCurrentWifi() {
		// Matches by name only, so this is the first scan entry with that SSID, which may be
		// another access point of it.
		ScanResult result = WifiUtils.findScanResult(getCurrentSsid(), getScanResults());
		if (result != null)
			return WifiUtils.toWifi(result);
		// Fallback when the network is not in the scan: name and BSSID come from the connection,
		// with open security and no shop.
		WifiObj wifi = new WifiObj();
		wifi.setSsid(getCurrentSsid());
		wifi.setMac(getConnectionInfo().getBSSID());
		wifi.setShopId(0);
		wifi.setSecureType(0);
		return wifi;
	}

	public void connect(WifiObj wifi) {
		WifiConfiguration conf = new WifiConfiguration();
		// The quotes tell Android the SSID is text, not hex.
		conf.SSID = "\"" + wifi.getSsid() + "\"";
		// secureType null or 0 means an open network and 1 means WEP key slot 0. Anything else,
		// such as 2 or 3, is a WPA pre-shared key.
		if (wifi.getSecureType() == null || wifi.getSecureType() == 0) {
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (wifi.getSecureType() == 1) {
			conf.wepKeys[0] = "\"" + wifi.getPassword() + "\"";
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			conf.preSharedKey = "\"" + wifi.getPassword() + "\"";
		}
		// Records which password this attempt used, before the result is known.
		wifi.setTryPassword(wifi.getPassword());
		int id = wifiManager.addNetwork(conf);
		// addNetwork returns -1 on failure, and enableNetwork(id, true) also disables the other
		// networks. On failure the SSID goes to onConnectFailed and pendingSsid keeps its old
		// value.
		if (id < 0 || !wifiManager.enableNetwork(id, true)) {
			if (eventErrorListenerEnable())
				callback.onConnectFailed(wifi.getSsid());
			return;
		}
		// Set only after the network was enabled; onReceive waits for this name.
		pendingSsid = wifi.getSsid();
	}

	public void connect() {
		wifiManager.reconnect();
	}

	/**
	 * Stops awaiting, so a later connection to the pending SSID is not reported.
	 */
	public void resetConnection() {
		pendingSsid = null;
	}

	public boolean isOpenConnectAllowed() {
		return autoConnect;
	}

	/**
	 * Names are compared without quotes. A null list from the system leaves everything unchanged.
	 */
	public void removeNetworks(List<String> ssids) {
		List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
		if (configured == null)
			return;
		for (WifiConfiguration conf : configured)
			if (conf.SSID != null && ssids.contains(conf.SSID.replace("\"", "")))
				wifiManager.removeNetwork(conf.networkId);
		// Writes the removals to the stored configuration.
		wifiManager.saveConfiguration();
	}

	/** The scanned Wi-Fi not sent to the backend yet, as found by the member. */
	public List<WifiObj> getNewWifis(Integer memberId) {
		List<WifiObj> list = new ArrayList<WifiObj>();
		// Each call builds fresh WifiObj values from the scan, so setCreateBy never changes an
		// object held elsewhere. Only the BSSID is compared: a known SSID on a new access point
		// counts as new.
		for (WifiObj wifi : WifiUtils.toWifiList(getScanResults()))
			if (!uploaded.contains(wifi.getMac())) {
				wifi.setCreateBy(memberId);
				list.add(wifi);
			}
		return list;
	}

	/**
	 * Until the caller marks them here, getNewWifis keeps returning the same networks.
	 */
	public void setUploaded(List<WifiObj> wifis) {
		for (WifiObj wifi : wifis)
			uploaded.add(wifi.getMac());
	}

	public void saveCachedTags(List<String> tags) {
		// commit writes synchronously and replaces the whole list stored under "tags".
		context.getSharedPreferences("wifi_tags", Context.MODE_PRIVATE).edit().putString("tags", JsonUtil.toJson(tags)).commit();
	}

	public void release() {
		// Cleared before unregistering, so a broadcast that is already being delivered is ignored.
		enabled = false;
		context.unregisterReceiver(this);
	}

	/** The shared Wi-Fi this scan result is, or null. */
	public WifiObj findShared(ScanResult result) {
		// Matches by SSID only and returns the first shared entry with that name.
		if (result != null)
			for (WifiObj wifi : shared)
				if (wifi.getSsid().equals(result.SSID))
					return wifi;
		return null;
	}

	/** Shares a Wi-Fi's password (wifiApi.addShare) in the background. */
	public void save(final WifiObj wifi, final String password) {
		// The password is set and the entry added before the upload, so findShared finds it even
		// if the call fails. The call's Response is never checked.
		wifi.setPassword(password);
		shared.add(wifi);
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> share = new LinkedHashMap<String, Object>();
				share.put("isPublic", 1);
				// memberId is 0 when no member is logged in.
				share.put("memberId", Session.getMember() == null ? 0 : Session.getMember().getId());
				share.put("password", password);
				share.put("wifi", wifi);
				Session.getApiClient().call("wifiApi", "addShare", JsonUtil.toJson(share));
			}
		}.start();
	}

	/**
	 * Sends an action on the given Wi-Fi ("unshare": wifiApi.deleteShare); answers "" on success,
	 * else the server's message.
	 */
	public String submit(List<WifiObj> wifis, String action) {
		// Calls run one by one on the caller's thread and stop at the first failure. Entries
		// already removed from shared stay removed.
		for (WifiObj wifi : wifis) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("wifiId", wifi.getId());
			args.put("memberId", Session.getMember() == null ? 0 : Session.getMember().getId());
			// "unshare" maps to deleteShare; any other action is used as the method name itself.
			Response response = Session.getApiClient().call("wifiApi", "unshare".equals(action) ? "deleteShare" : action, JsonUtil.toJson(args));
			if (!response.isSuccess())
				return response.getMessage();
			shared.remove(wifi);
		}
		// An empty list also answers "".
		return "";
	}
}
