/*
 * DrivingRouteOverlay for the navigator's map. Only the map is passed to the superclass, and the
 * context argument is not kept.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/**
 * The navigator's driving route on the map.
 */
public class DrivingOverlay extends DrivingRouteOverlay {

	public DrivingOverlay(Context context, BaiduMap map) {
		super(map);
	}
}
