/*
 * Fetches a Wi-Fi by id and writes its SSID and sharer into the map's info window views. A failed
 * call leaves those views as they were.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;

/**
 * Fills the info window of a Wi-Fi of no shop: its name and who shared it.
 */
public class WifiInfoTask extends ApiTask {
	MapWifiActivity map;

	public WifiInfoTask(MapWifiActivity map, Context context, String service, String method, Integer id) {
		super(context, service, method, id);
		this.map = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (ok(result)) {
			WifiObj wifi = read(result, WifiObj.class);
			map.ssidText.setText(wifi.getSsid());
			// With no sharer name the line is blanked, so it does not keep the previous Wi-Fi's
			// sharer.
			map.memberText.setText(wifi.getShareByName() == null ? "" : "分享者：" + wifi.getShareByName());
		}
	}
}
