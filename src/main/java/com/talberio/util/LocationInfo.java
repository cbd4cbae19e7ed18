/*
 * Holds a latitude and longitude, plus accuracy, city, province and region. Only the coordinates
 * are set, by the constructor; the other fields keep their defaults.
 */
package com.talberio.util;

/**
 * A place in latitude and longitude; (0, 0) stands for no fix.
 */
public class LocationInfo {
	double latitude;
	double longitude;
	float accuracy;
	String city;
	String province;
	String region;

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

	public double getLat() {
		return latitude;
	}

	public double getLng() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getRegion() {
		return region;
	}

	public boolean isAvailable() {
		return isValid();
	}

	public boolean isValid() {
		// Example: (0, 0) fails as no fix, (91, 10) fails the range check, and (0, 10) passes.
		return (latitude != 0 || longitude != 0) && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
	}
}
