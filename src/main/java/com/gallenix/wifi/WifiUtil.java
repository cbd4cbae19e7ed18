/*
 * Turns Android scan results into WifiObj records and filters lists of them. Each converter skips
 * entries with a null or empty SSID, except getWifi, which matches by BSSID alone. They all fill
 * level and security through the same WifiAdmin helpers, so a change there affects every list
 * built here. getWifiList keeps one entry per SSID, while getAllWifiList keeps every access point;
 * both then sort with WifiLevelComparator. getWifiObjs stamps a location on each entry and keeps
 * scan order. filterWifis works on records already built and keeps one per exact coordinate pair.
 */
package com.gallenix.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.gallenix.obj.WifiObj;
import com.gallenix.util.LocationPoint;
import com.talberio.wifi.WifiLevelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiUtil {
	/**
	 * 过滤wifi 同名的信号只取第一个
	 */
	public static List<WifiObj> getWifiList(List<ScanResult> scanResult) {
		List<WifiObj> list = new ArrayList<WifiObj>();
		// SSIDs already taken. The first scan result for each SSID wins, and this happens before
		// sorting, so which BSSID is kept depends on scan order rather than signal strength.
		List<String> ssids = new ArrayList<String>();
		// scanResult must not be null here; getWifiObjs is the only converter that checks for
		// null.
		if (scanResult.size() > 0) {
			for (ScanResult sr : scanResult) {
				WifiObj wifi = null;

				if (TextUtils.isEmpty(sr.SSID)) {
					continue;
				}

				if (!ssids.contains(sr.SSID)) {
					wifi = new WifiObj();
					wifi.setSsid(sr.SSID);
					wifi.setMac(sr.BSSID);
					wifi.setLevel(WifiAdmin.calcSignalLevel(sr.level));
					wifi.setSecureType(WifiAdmin.getSecurity(sr));
					wifi.setSecureText(WifiAdmin.getSecurityText(sr));
					wifi.setFrequency(sr.frequency);// 频率
					ssids.add(sr.SSID);
					list.add(wifi);
				}
			}
			Collections.sort(list, new WifiLevelComparator());
		}
		return list;
	}

	/**
	 * 返回全部wifi列表
	 */
	public static List<WifiObj> getAllWifiList(List<ScanResult> scanResult) {
		// Unlike getWifiList, every access point is kept, so two BSSIDs broadcasting the same SSID
		// yield two entries.
		List<WifiObj> list = new ArrayList<WifiObj>();
		if (scanResult.size() > 0) {
			for (ScanResult sr : scanResult) {
				WifiObj wifi = null;

				if (TextUtils.isEmpty(sr.SSID)) {
					continue;
				}

				wifi = new WifiObj();
				wifi.setSsid(sr.SSID);
				wifi.setMac(sr.BSSID);
				wifi.setLevel(WifiAdmin.calcSignalLevel(sr.level));
				wifi.setSecureType(WifiAdmin.getSecurity(sr));
				wifi.setSecureText(WifiAdmin.getSecurityText(sr));
				wifi.setFrequency(sr.frequency);// 频率
				list.add(wifi);
			}
			Collections.sort(list, new WifiLevelComparator());
		}
		return list;
	}

	/**
	 * 根据 wifi名称 查找mac列表
	 * 
	 * @param wifiName
	 *            wifi名称
	 * @param scanResult
	 *            列表
	 * @return mac列表
	 */
	public static String[] getMacList(String wifiName,
			List<ScanResult> scanResult) {
		List<String> macs = new ArrayList<String>();
		for (ScanResult item : scanResult) {
			if (TextUtils.isEmpty(item.SSID)) {
				continue;
			}
			// Exact, case-sensitive match. An SSID heard from three access points gives three
			// BSSIDs, and no match gives an empty array.
			if (item.SSID.equals(wifiName)) {
				macs.add(item.BSSID);
			}
		}
		return macs.toArray(new String[0]);
	}

	public static List<WifiObj> getWifiObjs(List<ScanResult> scanResult,
			LocationPoint pos) {
		List<WifiObj> list = new ArrayList<WifiObj>();
		if (scanResult != null && scanResult.size() > 0) {
			for (ScanResult sr : scanResult) {
				WifiObj wifi = null;

				if (TextUtils.isEmpty(sr.SSID)) {
					continue;
				}

				wifi = new WifiObj();
				wifi.setSsid(sr.SSID);
				wifi.setMac(sr.BSSID);
				wifi.setLevel(WifiAdmin.calcSignalLevel(sr.level));
				wifi.setSecureType(WifiAdmin.getSecurity(sr));
				wifi.setSecureText(WifiAdmin.getSecurityText(sr));
				wifi.setFrequency(sr.frequency);// 频率
				// Every entry gets the same coordinates from pos, so pos must be non-null whenever
				// any entry has an SSID; this list is not sorted.
				wifi.setLng(pos.getLongitude());// 经度
				wifi.setLat(pos.getLatitude());// 纬度

				list.add(wifi);

			}
		}
		return list;
	}

	public static WifiObj getWifi(String mac, List<ScanResult> scanResult) {
		for (ScanResult sr : scanResult) {
			// Returns the first exact BSSID match, or null when none matches.
			if (sr.BSSID.equals(mac)) {
				WifiObj wifi = new WifiObj();
				wifi.setSsid(sr.SSID);
				wifi.setMac(sr.BSSID);
				wifi.setLevel(WifiAdmin.calcSignalLevel(sr.level));
				wifi.setSecureType(WifiAdmin.getSecurity(sr));
				wifi.setSecureText(WifiAdmin.getSecurityText(sr));
				wifi.setFrequency(sr.frequency);// 频率
				return wifi;
			}
		}
		return null;
	}

	/**
	 * 按状态过滤WiFi，同一位置的WiFi只保留一个
	 * 
	 * @param netWifiList
	 * @param showBad
	 *            为true时不按状态过滤
	 */
	public static List<WifiObj> filterWifis(List<WifiObj> netWifiList,
			boolean showBad) {
		ArrayList<WifiObj> wifis = new ArrayList<WifiObj>();
		for (WifiObj wifi : netWifiList) {
			// Without showBad, only records whose status equals 1 pass. Survivors keep input
			// order, and the first record at each location wins.
			if (showBad || wifi.getStatus().equals(1)) {
				if (!checkDuplicate(wifis, wifi)) {
					wifis.add(wifi);
				}
			}
		}
		return wifis;
	}

	// 如果分享店铺和该点有多个WiFi则，显示一个
	static boolean checkDuplicate(List<WifiObj> wifis, WifiObj wifi) {
		boolean exists = false;
		for (WifiObj item : wifis) {
			// Coordinates must match exactly via equals, so two points a tiny fraction of a degree
			// apart are both kept.
			if (item.getLng().equals(wifi.getLng())
					&& item.getLat().equals(wifi.getLat())) {
				exists = true;
			}
		}
		return exists;
	}

	public static boolean isConnectWifi(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports only whether the Wi-Fi network type is connected.
		return mWifi.isConnected();
	}
}
