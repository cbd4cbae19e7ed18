/*
 * Bundles search criteria into one object: coordinates, two DicObj selections, a keyword and an
 * int m, each with a plain getter and setter.
 */
package com.talberio.obj;

public class WifiFilterObj {

	Double lat;
	Double lng;
	/**
	 * Unlike the other fields, m is a primitive int, so it defaults to 0 and can never be null,
	 * while lat, lng and the rest stay null until set.
	 */
	int m;
	DicObj city;
	DicObj type;
	String keyword;
 
	
	public DicObj getCity() {
		return city;
	}

	public String getKeyword() {
		return keyword;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

	public int getM() {
		return m;
	}

	public DicObj getType() {
		return type;
	}

	public void setCity(DicObj city) {
		this.city = city;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setM(int m) {
		this.m = m;
	}

	public void setType(DicObj type) {
		this.type = type;
	}

	
	
}
