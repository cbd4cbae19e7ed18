/*
 * A tree node: subMenuList holds child MenuObj entries of the same type, so menus nest to any
 * depth. windInfo is the ActionObj for the entry.
 */
package com.gallenix.obj;

import java.util.List;

/**
 * A side-menu entry: title, icon URL, the action it opens and its sub-entries (null when it has none).
 */
public class MenuObj {
	String title;
	String icon;
	ActionObj windInfo;
	/**
	 * Check for null before walking the children.
	 */
	List<MenuObj> subMenuList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ActionObj getWindInfo() {
		return windInfo;
	}

	public void setWindInfo(ActionObj windInfo) {
		this.windInfo = windInfo;
	}

	public List<MenuObj> getSubMenuList() {
		return subMenuList;
	}

	public void setSubMenuList(List<MenuObj> subMenuList) {
		this.subMenuList = subMenuList;
	}
}
