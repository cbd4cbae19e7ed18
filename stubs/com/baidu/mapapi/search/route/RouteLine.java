// Stand-in for the Baidu search SDK's RouteLine: base of the route lines; here the points of a line from the start to the end node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteLine {

	final List<LatLng> points;

	RouteLine(LatLng from, LatLng to) {
		points = Arrays.asList(from, to);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
