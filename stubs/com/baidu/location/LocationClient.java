// Stand-in for the Baidu location SDK's LocationClient (a positioning device/service): once started, reports on the main thread the
// location set by the system property baidu.location=lat,lng[,city] (default 23.137965,113.335121,广州), again every scan span
// of 1000 ms or more, until stopped. With an address asked for, the fix carries an address written from its coordinates and the city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	final Handler handler = new Handler(Looper.getMainLooper());
	final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	LocationClientOption option = new LocationClientOption();
	boolean started;

	final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] s = System.getProperty("baidu.location", "23.137965,113.335121,广州").split(",");
			double lat = Double.parseDouble(s[0].trim());
			double lng = Double.parseDouble(s[1].trim());
			String city = option.needAddress && s.length > 2 ? s[2].trim() : null;
			String address = option.needAddress ? (city != null ? city + " " : "") + String.format(Locale.US,
					"%.6f°%s %.6f°%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E") : null;
			BDLocation location = new BDLocation(lat, lng, address, city);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
