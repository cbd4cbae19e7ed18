// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: a point and the address found for it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	LatLng location;
	String address;

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
