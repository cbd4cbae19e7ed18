/*
 * Holds one position and its address, set only through the constructor; no getters or setters are
 * defined.
 */
package com.gallenix.obj;

/**
 * A place as handed to a page: latitude, longitude and address.
 */
public class WebLoaction {
	double latitude;
	double longitude;
	String address;

	public WebLoaction(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}
}
