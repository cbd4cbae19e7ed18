/*
 * Computes great-circle distances with the haversine formula on a sphere of the WGS-84 equatorial
 * radius. It also turns metres into the text shown to the user.
 */
package com.gallenix.util;

/**
 * Distances between two places on the earth.
 */
public class LocationUtil {
	static final double EARTH_RADIUS_KM = 6378.137;

	/** The great-circle distance in kilometres; both latitudes come first, then both longitudes. */
	public static double getDistance(double lat1, double lat2, double lng1, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double dLat = a - b, dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
		// One degree of longitude along the equator, (0, 0, 0, 1), gives about 111.32 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2)));
		return s * EARTH_RADIUS_KM;
	}

	/** Metres as shown: "850米" under a kilometre, else kilometres with one decimal, "1.3公里". */
	public static String getDistanceText(double metres) {
		if (metres < 1000)
			return (int) metres + "米";
		return HttpUtil.doubleToString(metres / 1000, 1) + "公里";
	}
}
