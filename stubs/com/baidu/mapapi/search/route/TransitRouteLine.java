// Stand-in for the Baidu search SDK's TransitRouteLine: a transit route, a line from the start to the end node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitRouteLine extends RouteLine {

	TransitRouteLine(LatLng from, LatLng to) {
		super(from, to);
	}
}
