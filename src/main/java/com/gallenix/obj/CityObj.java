/*
 * Plain data filled from one of two sources, so either regions or pinyin may be null depending on
 * where the city came from.
 */
package com.gallenix.obj;

import java.util.List;

/**
 * A city: the server's (with its regions) or the city database's (with its pinyin).
 */
public class CityObj {
	String name;
	String value;
	List<RegionObj> regions;
	String pinyin;
	/**
	 * Write-only here: it has a setter but no getter.
	 */
	String fisrtPinyin;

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setFisrtPinyin(String fisrtPinyin) {
		this.fisrtPinyin = fisrtPinyin;
	}

	public List<RegionObj> getRegions() {
		return regions;
	}

	public void setRegions(List<RegionObj> regions) {
		this.regions = regions;
	}
}
