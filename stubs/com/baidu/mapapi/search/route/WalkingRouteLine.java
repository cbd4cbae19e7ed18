// Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route, a line from the start to the end node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine extends RouteLine {

	WalkingRouteLine(LatLng from, LatLng to) {
		super(from, to);
	}
}
