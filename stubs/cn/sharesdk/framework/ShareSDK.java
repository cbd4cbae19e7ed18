// Stand-in for ShareSDK's ShareSDK entry class (a remote share and sign-in service): nothing to start here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
