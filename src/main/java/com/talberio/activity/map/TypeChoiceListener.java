/*
 * Handles a pick in the type dialog. The pick index selects from the map's types list and sets
 * that type on the filter, then the markers are cleared and the search runs again at the current
 * location.
 */
package com.talberio.activity.map;

import android.content.DialogInterface;

/**
 * A Wi-Fi type picked on the Wi-Fi map: the markers are dropped and the Wi-Fi of that type are
 * asked for around the map's centre.
 */
public class TypeChoiceListener implements DialogInterface.OnClickListener {
	MapWifiActivity map;

	public TypeChoiceListener(MapWifiActivity map) {
		this.map = map;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		map.typeIndex = which;
		map.filter.setType(map.types.get(which));
		map.clearMarkers();
		map.searchWifis(map.currentLocation);
	}
}
