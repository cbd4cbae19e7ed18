/*
 * Holds a found place's name, address and coordinates. They are set once in the constructor and
 * only read afterwards; lat and lng are boxed and may be null.
 */
package com.talberio.obj;

/**
 * A place found by an address search.
 */
public class AddressObj {
	String name;
	String address;
	Double lat;
	Double lng;

	public AddressObj(String name, String address, Double lat, Double lng) {
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}
}
