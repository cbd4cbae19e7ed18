/*
 * Runnable that finds a Wi-Fi by the id stored in its marker's extra bundle and shows that Wi-Fi's
 * info window at the marker.
 */
package com.talberio.activity.map;

import com.baidu.mapapi.map.Marker;

/**
 * Opens the info window of the Wi-Fi picked from the result list, at its marker.
 */
public class MarkerShowTask implements Runnable {
	MapWifiActivity map;
	Marker marker;

	public MarkerShowTask(MapWifiActivity map, Marker marker) {
		this.map = map;
		this.marker = marker;
	}

	@Override
	public void run() {
		// The id has to be in wifiById already; NearWifisTask puts it there when it adds the
		// marker.
		map.showWifiInfo(map.wifiById.get(marker.getExtraInfo().getInt("id")), marker);
	}
}
