// Stand-in for the Baidu map SDK's overlayutil OverlayManager: puts a group of overlays on a BaiduMap, takes them off, and fits the map to them.
package com.baidu.mapapi.overlayutil;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	final BaiduMap map;
	final List<Marker> markers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			markers.add((Marker) map.addOverlay(options));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	/** A click on one of this overlay's markers is handled here. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}

	/** Centres the map on the overlays and picks the closest zoom that shows them all on the screen. */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double n = -90, s = 90, e = -180, w = 180;
		for (Marker m : markers) {
			LatLng p = m.getPosition();
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		// At zoom z the world is 256 * 2^z pixels wide (Web Mercator).
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		// The screen size here is the whole display, not the map view. The SDK's own zoomToSpan
		// fits the map view through newLatLngBounds.
		double x = screen.widthPixels / (256 * (e - w) / 360);
		double y = screen.heightPixels / (256 * (BaiduMap.mercator(n) - BaiduMap.mercator(s)));
		float zoom = (float) Math.floor(Math.log(Math.min(x, y)) / Math.log(2));
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((n + s) / 2, (e + w) / 2), zoom));
	}

	/** A marker at each point of a route line. */
	static List<OverlayOptions> nodes(RouteLine line) {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (line != null) {
			for (LatLng p : line.getPoints()) {
				list.add(new MarkerOptions().position(p));
			}
		}
		return list;
	}
}
