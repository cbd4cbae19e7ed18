/*
 * Plain data for one title-bar button, with getters and setters only. type is a primitive int, so
 * a missing code reads 0, and icon holds a URL string, not a loaded image.
 */
package com.gallenix.obj;

/**
 * A title-bar button sent by the server or a page: action code, its data and an icon URL.
 */
public class ButtonObj {
	int type;
	String data;
	String icon;
	String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
