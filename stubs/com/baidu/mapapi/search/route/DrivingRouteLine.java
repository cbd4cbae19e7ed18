// Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route, a line from the start to the end node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine extends RouteLine {

	DrivingRouteLine(LatLng from, LatLng to) {
		super(from, to);
	}
}
