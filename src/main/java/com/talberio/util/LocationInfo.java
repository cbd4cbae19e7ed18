package com.talberio.util;

/**
 * A place in latitude and longitude; (0, 0) stands for no fix.
 */
public class LocationInfo {
	double latitude;
	double longitude;

	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isValid() {
		return (latitude != 0 || longitude != 0) && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
	}
}
