// Stand-in for the Baidu location SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {

	final double latitude;
	final double longitude;
	final String addrStr;
	final String city;

	/**
	 * Unlike the SDK's, package-private: only LocationClient creates fixes.
	 */
	BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
