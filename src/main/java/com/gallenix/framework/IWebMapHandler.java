/*
 * Bridges JavaScript calls from a WebView to a Baidu map. Each @JavascriptInterface method is
 * called on a bridge thread and posts its work to the shared ThreadPoolUtils handler. That work
 * parses JSON into MapMarkObj records and then adds, removes or clears markers, or shows or hides
 * an info window holding a second WebView. Markers are tracked in a SparseArray keyed by point id,
 * so repeated ids are skipped and removal can find the marker. Icons come from an in-memory bitmap
 * cache keyed by the same id; on a miss the default drawable is shown and Loadhead fetches the
 * real icon on the thread pool, then swaps it in.
 */
package com.gallenix.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.gallenix.obj.MapMarkObj;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.List;

public class IWebMapHandler  {
	Context context;
	WebView mWebView;
	MapView mMapView;
	BaiduMap mBaiduMap;
	InfoWindow mInfoWindow;
	WebView webView;
	View view_info;
	/**
	 * Markers currently on the map, keyed by point id. clear and removePoint must drop entries
	 * along with the map overlays, or later adds for those ids are skipped.
	 */
	private SparseArray<Marker> mMarkers = new SparseArray<Marker>();
	/**
	 * Icons keyed by point id. Loadhead fills it after a successful load, and addPoint reads it
	 * before a marker is built.
	 */
	CacheManager<Integer, Bitmap> bitmapCacheManager = new CacheManager<Integer, Bitmap>();
	public Handler mHandler = ThreadPoolUtils.handler;

	/**
	 * The BaiduMap is taken from the MapView once here, so mMapView must be non-null.
	 */
	public IWebMapHandler(Context context, WebView mWebView, MapView mMapView) {
		this.context = context;
		this.mWebView = mWebView;
		this.mMapView = mMapView;
		mBaiduMap = mMapView.getMap();
	}

	@JavascriptInterface
	public void addPoint(final String data, final String callback) {
		// Parsing and map changes are posted to mHandler instead of running on the calling
		// JavaScript bridge thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (data != null && data.length() > 0) {
					// A payload that starts with '[' is parsed as a list of points and anything
					// else as one point; for example "[{..},{..}]" adds two markers. Parse errors
					// are swallowed, so bad JSON adds nothing.
					if (data.indexOf("[") == 0) {
						try {
							Type type = new TypeToken<List<MapMarkObj>>() {
							}.getType();
							List<MapMarkObj> mNeardatasList = JsonUtil
									.fromJson(data, type);
							addPoint(mNeardatasList);
						} catch (Exception e) {
						}
					} else {
						try {
							MapMarkObj point = JsonUtil.fromJson(data,
									MapMarkObj.class);
							addPoint(point);
						} catch (Exception e) {
						}
					}
				}
			}
		});

	}

	void addPoint(List<MapMarkObj> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		for (MapMarkObj obj : list) {
			addPoint(obj);
		}
	}

	/**
	 * A point is skipped if its id already has a marker or if it lacks a latitude or longitude, so
	 * a repeated id keeps its first marker.
	 */
	public void addPoint(MapMarkObj mPoint) {
		Marker marker = mMarkers.get(mPoint.getId());
		if (marker == null && mPoint.getLat() != null && mPoint.getLng() != null) {
			LatLng point = new LatLng(mPoint.getLat(), mPoint.getLng());
			Bundle bundle = new Bundle();
			// The point id rides in the marker's extra info under the key "id".
			bundle.putInt("id", mPoint.getId());
			// 标注图标，缓存中没有时先用默认图标
			BitmapDescriptor wifiMaker;
			Bitmap mbitmap = bitmapCacheManager.getFromMemoryCache(mPoint
					.getId());
			if (mbitmap != null)
				wifiMaker = BitmapDescriptorFactory.fromBitmap(mbitmap);
			else
				wifiMaker = BitmapDescriptorFactory
						.fromResource(R.drawable.shop_iwifi);
			OverlayOptions option = new MarkerOptions().position(point).icon(
					wifiMaker).extraInfo(bundle);
			// A point with an index gets its options rebuilt with that z-index; otherwise no
			// z-index is set.
			if (mPoint.getIndex() != null) {
				option = new MarkerOptions().position(point).icon(wifiMaker)
						.extraInfo(bundle).zIndex(mPoint.getIndex());
			}

			// 添加标注
			Marker marker1 = (Marker) mBaiduMap.addOverlay(option);
			// The marker is recorded before its icon load starts, so Loadhead updates the same
			// Marker instance that removePoint and clear remove.
			mMarkers.put(mPoint.getId(), marker1);
			// Only a cache miss starts a load; until it finishes, the marker shows the default
			// drawable.
			if (mbitmap == null) {
				ThreadPoolUtils.execute(new Loadhead(mPoint, marker1));
			}
		}

	}

	@JavascriptInterface
	public void removePoint(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (data != null && data.length() > 0) {
					// Uses the same array-or-single-object rule as addPoint; parse errors remove
					// nothing.
					if (data.indexOf("[") == 0) {
						try {
							Type type = new TypeToken<List<MapMarkObj>>() {
							}.getType();
							List<MapMarkObj> mNeardatasList = JsonUtil
									.fromJson(data, type);
							removePoint(mNeardatasList);
						} catch (Exception e) {
						}
					} else {
						try {
							MapMarkObj point = JsonUtil.fromJson(data,
									MapMarkObj.class);
							removePoint(point);
						} catch (Exception e) {
						}
					}
				}

			}
		});

	}

	public void removePoint(List<MapMarkObj> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		for (MapMarkObj obj : list) {
			removePoint(obj);
		}
	}

	/**
	 * A null point is ignored. The marker leaves both the map and mMarkers, so a later addPoint
	 * with the same id creates a new one.
	 */
	public void removePoint(MapMarkObj mPoint) {
		if (mPoint != null) {
			try {
				Marker marker = mMarkers.get(mPoint.getId());
				if (marker != null) {
					marker.remove();
					mMarkers.remove(mPoint.getId());
				}
			} catch (Exception e) {

			}
		}
	}

	@JavascriptInterface
	public void clear(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Removes every overlay and forgets all markers, so the next addPoint for any id
				// builds a fresh marker. The icon cache is kept.
				try {
					if (mBaiduMap != null)
						mBaiduMap.clear();
					if (mMarkers != null)
						mMarkers.clear();
				} catch (Exception e) {

				}
			}
		});

	}

	@JavascriptInterface
	public void openWindows(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The window layout and its WebView are inflated on first use and reused by every
				// later call.
				if (view_info == null) {
					view_info = LayoutInflater.from(context).inflate(
							R.layout.map_windows, null);
					webView = (WebView) view_info.findViewById(R.id.webView1);
				}

				if (data != null && data.length() > 0 && webView != null
						&& view_info != null) {
					try {
						MapMarkObj point = JsonUtil.fromJson(data,
								MapMarkObj.class);
						// The point's detail HTML is loaded with no base URL. The window is then
						// anchored at the point's coordinates; a missing latitude or longitude
						// throws and is caught, so no window appears.
						webView.loadDataWithBaseURL(null, point
								.getDetailWindows(), "text/html", "utf-8", null);
						Log.d("infozxq", "point " + point.getDetailWindows()
								+ "  view_info" + view_info);
						mInfoWindow = new InfoWindow(view_info, new LatLng(
								point.getLat(), point.getLng()), -47);
						Log.d("infozxq", "mInfoWindow " + mInfoWindow);
						mBaiduMap.showInfoWindow(mInfoWindow);
					} catch (Exception e) {

					}
				}

			}
		});

	}

	@JavascriptInterface
	public void closeWindows(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mBaiduMap.hideInfoWindow();
				} catch (Exception e) {

				}

			}
		});

	}

	@JavascriptInterface
	public void close(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Unlike clear, this leaves mMarkers filled, so ids that had markers are still
				// skipped by addPoint until clear or removePoint runs.
				mBaiduMap.clear();
				mMapView.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Runs on the thread pool. It gets the point's icon through loadphoto and sets it on the
	 * marker that was created with the default drawable.
	 */
	private class Loadhead implements Runnable {
		MapMarkObj obj;
		Marker marker;

		public Loadhead(MapMarkObj obj, Marker marker) {
			this.obj = obj;
			this.marker = marker;
		}

		@Override
		public void run() {
			try {
				Bitmap mbitmap = loadphoto();
				// A null bitmap leaves the default icon in place. Errors are printed and otherwise
				// ignored.
				if (mbitmap != null) {
					BitmapDescriptor wifiMaker = BitmapDescriptorFactory
							.fromBitmap(mbitmap);
					if (wifiMaker != null) {
						marker.setIcon(wifiMaker);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Bitmap loadphoto() {

			// The cache is checked again because another load for the same id may have filled it
			// after this marker was made.
			Bitmap mbitmap = bitmapCacheManager.getFromMemoryCache(obj.getId());
			if (mbitmap == null) {

				mbitmap = ImageUtil.loadDrawable(context, obj.getMarkIcon());

				// Only successful loads are cached, so a failed load is retried the next time a
				// marker with this id is added.
				if (mbitmap != null) {

					bitmapCacheManager.addToMemoryCache(obj.getId(), mbitmap);
				}
			}

			return mbitmap;
		}
	}

}
