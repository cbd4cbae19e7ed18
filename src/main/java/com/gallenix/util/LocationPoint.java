/*
 * Holds a coordinate pair, set at construction or through setters, with the city and address text
 * found for it and an accuracy radius.
 */
package com.gallenix.util;

/**
 * A place: latitude, longitude, and the city and address shown for it.
 */
public class LocationPoint {
	double latitude;
	double longitude;
	String city;
	String showAddress;
	/**
	 * radius starts at 0 and has no setter in this class.
	 */
	float radius;

	public LocationPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** The accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getShowAddress() {
		return showAddress;
	}

	public void setShowAddress(String showAddress) {
		this.showAddress = showAddress;
	}
}
