// Stand-in for the Baidu search SDK's GeoCoder (a remote service): answers a reverse geocode on the main thread with an address written from the point's own coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

	final Handler handler = new Handler(Looper.getMainLooper());
	OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		LatLng p = option.location;
		result.location = p;
		if (p == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = String.format(Locale.US, "%.6f°%s %.6f°%s", Math.abs(p.latitude), p.latitude < 0 ? "S" : "N",
					Math.abs(p.longitude), p.longitude < 0 ? "W" : "E");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
