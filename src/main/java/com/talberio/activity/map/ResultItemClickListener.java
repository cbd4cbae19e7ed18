/*
 * Item listener for the Wi-Fi search results. The whole result list goes back as JSON under data,
 * together with the picked Wi-Fi's id, lat and lng, and the search screen closes.
 */
package com.talberio.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talberio.obj.WifiObj;
import com.talberio.util.JsonUtil;

/**
 * A Wi-Fi picked from the result list goes back to the map with its place, the list kept for
 * the next look.
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener {
	MapWifiSearchActivity screen;

	public ResultItemClickListener(MapWifiSearchActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes screen.results directly, so the position has to refer to the list the adapter
		// shows.
		WifiObj wifi = screen.results.get(position);
		// The list is serialized in its current state, so the JSON is exactly what was on screen.
		screen.setResult(MapWifiSearchActivity.RESULT_OK, new Intent().putExtra("data", JsonUtil.toJson(screen.results))
				.putExtra("id", wifi.getId()).putExtra("lat", wifi.getLat()).putExtra("lng", wifi.getLng()));
		screen.finish();
	}
}
