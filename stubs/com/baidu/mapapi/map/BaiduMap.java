// Stand-in for the Baidu map SDK's BaiduMap: a model of the map (status, markers, info window, my-location data) that tells the listeners the code sets about taps and status changes. Nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** A tap closer than this many pixels to a marker's point hits the marker. */
	static final int HIT = 40;

	final MapView view;
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	InfoWindow infoWindow;
	MyLocationData myLocationData;
	boolean myLocationEnabled;
	OnMapClickListener clickListener;
	OnMarkerClickListener markerClickListener;
	OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(this, (MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	/** Moves at once; the listener hears start, change and finish later on the main thread, as after an animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus s = new MapStatus(update.target, Math.max(3, Math.min(20, update.zoom)));
		status = s;
		placeInfoWindow();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		placeInfoWindow();
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** A tap dx, dy pixels from the map's centre: the topmost marker there gets it, else the map. */
	void tap(float dx, float dy) {
		Marker hit = null;
		for (Marker m : markers) {
			float[] p = toScreen(m.position);
			if (Math.abs(p[0] - dx) < HIT && Math.abs(p[1] - dy) < HIT && (hit == null || m.zIndex >= hit.zIndex)) {
				hit = m;
			}
		}
		if (hit != null) {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(hit);
			}
		} else if (clickListener != null) {
			double w = worldSize();
			double y = mercator(status.target.latitude) * w - dy;
			double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / w * 2 * Math.PI)) - Math.PI / 2);
			clickListener.onMapClick(new LatLng(lat, status.target.longitude + dx / w * 360));
		}
	}

	void placeInfoWindow() {
		if (infoWindow != null) {
			float[] p = toScreen(infoWindow.position);
			infoWindow.view.setTranslationX(p[0]);
			infoWindow.view.setTranslationY(p[1] + infoWindow.yOffset);
		}
	}

	/** Pixel offset of a point from the map's centre (Web Mercator, 256-pixel world at zoom 0, y down). */
	float[] toScreen(LatLng point) {
		double w = worldSize();
		return new float[] { (float) ((point.longitude - status.target.longitude) / 360 * w),
				(float) ((mercator(status.target.latitude) - mercator(point.latitude)) * w) };
	}

	double worldSize() {
		return 256 * Math.pow(2, status.zoom);
	}

	/** Mercator y of a latitude, in world widths, growing northwards. */
	public static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
	}
}
