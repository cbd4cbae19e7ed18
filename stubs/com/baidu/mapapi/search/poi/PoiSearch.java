// Stand-in for the Baidu search SDK's PoiSearch (a remote service): a nearby search asks the device's Geocoder (android.location) for
// the keyword, keeps the places within the radius of the point given and posts them to the main looper.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class PoiSearch {

	final Handler handler = new Handler(Looper.getMainLooper());
	/** The geocoder asked, one per search object (a Robolectric run fills it through ShadowGeocoder). */
	public final Geocoder geocoder = new Geocoder(SDKInitializer.context);
	OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** The SDK's first page: up to ten places. */
	public boolean searchNearby(final PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult();
		geocoder.getFromLocationName(option.keyword, 10, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				for (Address a : addresses) {
					PoiInfo poi = new PoiInfo();
					poi.name = a.getFeatureName();
					poi.address = a.getAddressLine(0);
					poi.location = new LatLng(a.getLatitude(), a.getLongitude());
					if (DistanceUtil.getDistance(option.location, poi.location) <= option.radius) {
						result.pois.add(poi);
					}
				}
				post(result);
			}

			@Override
			public void onError(String message) {
				// A geocoder error is reported as RESULT_NOT_FOUND. The SDK instead reports its
				// own error codes, such as a network error.
				post(result);
			}
		});
		return true;
	}

	void post(final PoiResult result) {
		if (result.pois.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
