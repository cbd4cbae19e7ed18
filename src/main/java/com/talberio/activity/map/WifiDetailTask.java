/*
 * Fetches one Wi-Fi by id, adds it to the map's wifiById cache, and then opens its info window at
 * the marker that was tapped. On failure the base class's fail handling runs and nothing is
 * cached.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.baidu.mapapi.map.Marker;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;

/**
 * Loads a Wi-Fi the map does not know yet, keeps it and opens its info window at the marker.
 */
public class WifiDetailTask extends ApiTask {
	MapWifiActivity map;
	Marker marker;

	public WifiDetailTask(MapWifiActivity map, Context context, String service, String method, int id, Marker marker) {
		super(context, service, method, id);
		this.map = map;
		this.marker = marker;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		WifiObj wifi = read(result, WifiObj.class);
		map.wifiById.put(wifi.getId(), wifi);
		map.showWifiInfo(wifi, marker);
	}
}
