// Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: receives RoutePlanSearch results (the three kinds the code searches).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetWalkingRouteResult(WalkingRouteResult result);
}
