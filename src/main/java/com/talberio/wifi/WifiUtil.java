/*
 * Turns Android Wi-Fi scan results into WifiObj records with SSID, BSSID, a 0–100 signal level, a
 * security code and label, and frequency, all filled by the private helpers at the end.
 * getWifiList and getAllWifiList sort their output with WifiLevelComparator. getWifiList keeps one
 * entry per SSID and flags the entry matching the connected SSID. getWifiObjs stamps a location on
 * each record, and filterWifis then drops records by status and by repeated coordinates.
 * isConnectWifi asks ConnectivityManager whether Wi-Fi is connected.
 */
package com.talberio.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import com.gallenix.framework.IActivity;
import com.gallenix.obj.WifiObj;
import com.gallenix.util.LocationPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiUtil {
	
	/**
	 * getSecurity returns these codes, which are stored through setSecureType; it returns 0 when
	 * no known capability token appears.
	 */
	public static final int TYPE_NO_PASSWD = 0x11;  // 无加密
    public static final int TYPE_WEP = 0x12;        // WEP加密
    public static final int TYPE_WPA  = 0x13;       // WPA加密
	
	/**
	 * 获得WIFI列表
	 * @param scanResult
	 * @param act
	 * @param curWifiSSID 当前连接WIFI的SSID
	 * @return
	 */
	public static List<WifiObj> getWifiList(List<ScanResult> scanResult,IActivity act,String curWifiSSID)
	{
		List<WifiObj> wifiList = new ArrayList<WifiObj>();
		List<String> ssidList=new ArrayList<String>();
		// An empty scan gives an empty list, but a null list throws here, because only getWifiObjs
		// checks for null.
		if (scanResult.size() > 0) {
			for (ScanResult result : scanResult) {
				String ssid = result.SSID;
				if (TextUtils.isEmpty(ssid))
					continue;
				// ssidList keeps only the first scan entry for each network name, so later access
				// points sharing that SSID are dropped even when their signal is stronger.
				if(ssidList.contains(ssid))
					continue;
				WifiObj wifi = new WifiObj();
				wifi.setScanResult(result);
				wifi.setSsid(ssid);
				wifi.setMac(result.BSSID);
				wifi.setLevel(calcSignalLevel(result.level));
				wifi.setSecureType( getSecurity(result) );
				wifi.setSecureText(getSecurityText(result));
				wifi.setFrequency(result.frequency);
				Log.i("WifiUtil.getWifiList",ssid+","+curWifiSSID);
				// String.equals returns false for a null curWifiSSID, so no entry is flagged when
				// there is no current connection.
				if(ssid.equals(curWifiSSID))
				{
					wifi.setCurConnectedWifi(true);
				}else
				{
					wifi.setCurConnectedWifi(false);
				}
				ssidList.add(ssid);
				wifiList.add(wifi);

			}
			// Sorting runs after deduplication, so only the kept entries are ordered.
			Collections.sort(wifiList, new WifiLevelComparator());
		}
		return wifiList;
	}
	
	/**
	 * 获得WIFI列表
	 * @param scanResult
	 * @return
	 */
	public static List<WifiObj> getAllWifiList(List<ScanResult> scanResult)
	{
		List<WifiObj> wifiList = new ArrayList<WifiObj>();
		// Unlike getWifiList, entries with the same SSID are all kept, no ScanResult is attached,
		// and no connected flag is set.
		if (scanResult.size() > 0) {
			for (ScanResult result : scanResult) {
				String ssid = result.SSID;
				if (TextUtils.isEmpty(ssid))
					continue;
				WifiObj wifi = new WifiObj();
				wifi.setSsid(ssid);
				wifi.setMac(result.BSSID);
				wifi.setLevel(calcSignalLevel(result.level));
				wifi.setSecureType( getSecurity(result) );
				wifi.setSecureText(getSecurityText(result));
				wifi.setFrequency(result.frequency);
				wifiList.add(wifi);

			}
			Collections.sort(wifiList, new WifiLevelComparator());
		}
		return wifiList;
	}
	
	/**
	 * 根据SSID获取MAC
	 * @param ssid
	 * @param scanResult
	 * @return
	 */
	public static String[] getMacList(String ssid,List<ScanResult> scanResult)
	{
		List<String> macList=new ArrayList<String>();
		for (ScanResult result : scanResult) 
		{
			if(TextUtils.isEmpty(result.SSID))
				continue;
			// Collects every BSSID that advertises the given SSID; when none match, the result is
			// an empty array.
			if(result.SSID.equals(ssid))
			{
				macList.add(result.BSSID);
			}
		}
		return macList.toArray(new String[0]);
	}
	
	/**
	 * 获得带位置的WIFI列表
	 * @param scanResult
	 * @param loc
	 * @return
	 */
	public static List<WifiObj> getWifiObjs(List<ScanResult> scanResult,LocationPoint loc)
	{
		List<WifiObj> wifiList = new ArrayList<WifiObj>();
		// This builder alone accepts a null list and keeps scan order, since it does not sort. A
		// null loc throws once the first named entry is reached.
		if (scanResult != null && scanResult.size() > 0) {
			for (ScanResult result : scanResult) {
				String ssid = result.SSID;
				if (TextUtils.isEmpty(ssid))
					continue;
				WifiObj wifi = new WifiObj();
				wifi.setSsid(ssid);
				wifi.setMac(result.BSSID);
				wifi.setLevel(calcSignalLevel(result.level));
				wifi.setSecureType( getSecurity(result) );
				wifi.setSecureText(getSecurityText(result));
				wifi.setFrequency(result.frequency);
			    wifi.setLng(loc.getLongitude());
				wifi.setLat(loc.getLatitude());
				wifiList.add(wifi);

			}
		}
		return wifiList;
	}
	/**
	 * 根据mac得到WIFI信息
	 * @param mac
	 * @param scanResult
	 * @return
	 */
	public static WifiObj getWifi(String mac,List<ScanResult> scanResult)
	{
		WifiObj wifi = null;
		for (ScanResult result : scanResult) {
			// Returns on the first BSSID match, so duplicates are ignored; the result is null when
			// nothing matches.
			if(!result.BSSID.equals(mac))
				continue;
			wifi = new WifiObj();
			wifi.setScanResult(result);
			wifi.setSsid(result.SSID);
			wifi.setMac(result.BSSID);
			wifi.setLevel(calcSignalLevel(result.level));
			wifi.setSecureType( getSecurity(result) );
			wifi.setSecureText(getSecurityText(result));
			wifi.setFrequency(result.frequency);
			return wifi;

		}
		return wifi;
	}
	
	public static List<WifiObj> filterWifis(List<WifiObj> objs,boolean isall)
	{
		ArrayList<WifiObj> objlist=new ArrayList<WifiObj>();
		for(WifiObj obj:objs)
		{
			// When isall is false, only objects whose status equals 1 pass.
			if(!isall && !obj.getStatus().equals(1))
				continue;
			// Duplicates are judged by longitude and latitude, not by MAC or SSID, and each check
			// rescans every kept record.
			if(checkDuplicate(objlist, obj))
				continue;
			objlist.add(obj);
		}
		return objlist;
	}
	
	static boolean checkDuplicate(List<WifiObj> objs,WifiObj obj)
	{
		boolean f=false;
		for(WifiObj _obj:objs)
		{
			if(_obj.getLng().equals(obj.getLng()) && _obj.getLat().equals(obj.getLat()))
			{
				f=true;
				break;
			}
		}
		return f;
	}
	
	public static boolean isConnectWifi(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi  = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network's connected state is reported, so other network types return
        // false here.
        return mWifi.isConnected();
	}
	
	//level -> 0 ~ 100
	private static int calcSignalLevel(int rssi) {
		int level = 100;
        // At -100 dBm or below the level is 0, and at -55 or above it stays 100. Values in between
        // scale linearly and are truncated, for example -70 gives 30*100/45 = 66.
        if (rssi <= -100) {
                level = 0;
        }else if (rssi < -55) {
                level = (int) ((float) (rssi + 100) * 100 / (float) (-55 + 100));
        }

        return level;
	}
	
	public static int getSecureType(ScanResult result)
    {
    	return getSecurity(result);
    }

	private static int getSecurity(ScanResult result) {
            // The order of checks matters: WEP wins first, then PSK or EAP counts as WPA, and ESS
            // alone counts as open.
            if (result.capabilities.contains("WEP")) {
                    return TYPE_WEP;
            } else if (result.capabilities.contains("PSK") || result.capabilities.contains("EAP")) {
                    return TYPE_WPA;
            } else if (result.capabilities.contains("ESS")) {
                    return TYPE_NO_PASSWD;
            }

            return 0;
    }
    
    /**
     * 获取Wifi安全类型文本
     * @param result
     * @return
     */
    private static String getSecurityText(ScanResult result)
    {
    	// The combined case is tested first; otherwise a string holding both tokens would stop at
    	// the WPA-PSK branch. Capability strings without a PSK token fall through to the ESS or
    	// unknown labels.
    	if(result.capabilities.contains("WPA-PSK") && result.capabilities.contains("WPA2-PSK"))
    	{
    		return "WPA/WPA2-PSK";
    	}else if(result.capabilities.contains("WPA-PSK"))
    	{
    		return "WPA";
    	}else if(result.capabilities.contains("WPA2-PSK"))
    	{
    		return "WPA2-PSK";
    	}else if( result.capabilities.contains("ESS"))
    	{
    		return "无密码";
    	}
        return "未知";
    }

}
