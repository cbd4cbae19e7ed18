/*
 * A WalkingRouteOverlay bound to the given BaiduMap, which draws a walking route on it.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

/**
 * The navigator's walking route on the map.
 */
public class WalkingOverlay extends WalkingRouteOverlay {

	public WalkingOverlay(Context context, BaiduMap map) {
		super(map);
	}
}
