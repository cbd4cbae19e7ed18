/*
 * Holds only the region's value string, with a getter and a setter.
 */
package com.gallenix.obj;

/**
 * A region (district) of a city.
 */
public class RegionObj {
	String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
