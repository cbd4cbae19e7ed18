/*
 * Posts each non-null fix as message 0 to index.handler, so IndexHandler's steps run on that
 * handler's thread.
 */
package com.talberio.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands the old home's location fix to its handler.
 */
public class LocationListenerImpl implements BDLocationListener {
	IndexActivity index;

	public LocationListenerImpl(IndexActivity index) {
		this.index = index;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null)
			index.handler.obtainMessage(0, location).sendToTarget();
	}
}
