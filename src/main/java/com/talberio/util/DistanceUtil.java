/*
 * Uses the haversine formula on a sphere of radius 6371 km.
 */
package com.talberio.util;

/**
 * Distances on the earth: two points given as (lat1, lat2, lng1, lng2) in degrees, in
 * kilometres; and the label of a distance in metres.
 */
public class DistanceUtil {

	public static double getDistance(double lat1, double lat2, double lng1, double lng2) {
		// Example: getDistance(0, 0, 0, 1), from 0° to 1° of longitude on the equator, gives about
		// 111.2 km.
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static double distance(double lat1, double lat2, double lng1, double lng2) {
		return getDistance(lat1, lat2, lng1, lng2);
	}

	public static String formatDistance(double metres) {
		// Example: 850.4 gives "850米", and 1234 gives "1.2公里".
		return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
	}
}
