// Stand-in for the Baidu map SDK's SDKInitializer: the map engine it would start is the plain model in com.baidu.mapapi.map, so it
// only keeps the application context for the search stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
