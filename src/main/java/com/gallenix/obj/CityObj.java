package com.gallenix.obj;

import java.util.List;

/**
 * A city the server serves, with its regions.
 */
public class CityObj {
	String name;
	String value;
	List<RegionObj> regions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<RegionObj> getRegions() {
		return regions;
	}

	public void setRegions(List<RegionObj> regions) {
		this.regions = regions;
	}
}
