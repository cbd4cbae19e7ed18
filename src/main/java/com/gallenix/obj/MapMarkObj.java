/*
 * Plain data for one map marker. id, lat, lng and index are boxed, so a missing value stays null
 * instead of 0, and callers must check for null before unboxing.
 */
package com.gallenix.obj;

/**
 * A point a page puts on a map: a member or shop with its place, icon, stacking order, detail page and click action.
 */
public class MapMarkObj {
	Integer id;
	String name;
	Double lat;
	Double lng;
	String markIcon;
	/**
	 * The stacking order; because it is an Integer, null means none was given.
	 */
	Integer index;
	/**
	 * Text for the detail page, kept as given.
	 */
	String detailWindows;
	/**
	 * The ActionObj run on a click; it may be null.
	 */
	ActionObj markClick;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getMarkIcon() {
		return markIcon;
	}

	public void setMarkIcon(String markIcon) {
		this.markIcon = markIcon;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getDetailWindows() {
		return detailWindows;
	}

	public void setDetailWindows(String detailWindows) {
		this.detailWindows = detailWindows;
	}

	public ActionObj getMarkClick() {
		return markClick;
	}

	public void setMarkClick(ActionObj markClick) {
		this.markClick = markClick;
	}
}
