// Stand-in for the Baidu map SDK's Marker: a marker placed on a BaiduMap, kept in the map's list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	final BaiduMap map;
	final LatLng position;
	final Bundle extraInfo;
	final int zIndex;
	BitmapDescriptor icon;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		extraInfo = options.extraInfo;
		zIndex = options.zIndex;
		icon = options.icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
