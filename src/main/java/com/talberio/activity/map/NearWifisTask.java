/*
 * API task whose result updates the Wi-Fi map. It hides the progress bar and replaces map.wifis
 * with the parsed list. It then indexes each Wi-Fi in wifiById, gives it a marker unless its id
 * already has one, and shows the count on the list button.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * Puts the Wi-Fi found around the map's centre on the map, one marker each, and offers their
 * list; an empty answer hides the list and says so.
 */
public class NearWifisTask extends ApiTask {
	MapWifiActivity map;

	public NearWifisTask(MapWifiActivity map, Context context, String service, String method) {
		super(context, service, method);
		this.map = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Hidden before the result check so that a failed call also stops it.
		map.progressBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		List<WifiObj> list = read(result, new WifiListTypeToken(map).getType());
		// Unlike on the shop map, an empty answer is stored as an empty list, not as null.
		map.wifis = list;
		for (WifiObj wifi : list) {
			map.wifiById.put(wifi.getId(), wifi);
			// Markers stay on the map across searches, so only ids not yet shown get a new one.
			if (map.markers.get(wifi.getId()) == null) {
				Bundle bundle = new Bundle();
				// MarkerShowTask later reads this id back from the marker to look the Wi-Fi up in
				// wifiById.
				bundle.putInt("id", wifi.getId());
				map.markers.put(wifi.getId(), (Marker) map.baiduMap.addOverlay(new MarkerOptions()
						.position(new LatLng(wifi.getLat(), wifi.getLng()))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.wifi_marker)).extraInfo(bundle)));
			}
		}
		if (list.isEmpty()) {
			map.resultButton.setVisibility(View.GONE);
			Toast.makeText(map, "附近没有找到Wi-Fi", Toast.LENGTH_SHORT).show();
		} else {
			map.resultButton.setText("列表(" + list.size() + ")");
			map.resultButton.setVisibility(View.VISIBLE);
		}
	}
}
