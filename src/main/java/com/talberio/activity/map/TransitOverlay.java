/*
 * A TransitRouteOverlay bound to the given BaiduMap, which draws a transit route's lines and stops
 * on it.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

/**
 * The navigator's transit route on the map.
 */
public class TransitOverlay extends TransitRouteOverlay {

	public TransitOverlay(Context context, BaiduMap map) {
		super(map);
	}
}
