// Stand-in for the Baidu map SDK's SDKInitializer: the map engine it would start is the plain model in com.baidu.mapapi.map, so nothing needs setting up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
