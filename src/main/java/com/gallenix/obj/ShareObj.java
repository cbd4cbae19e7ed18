/*
 * Plain data for a share request with getters and setters only. context is a String holding the
 * share's text, not an Android Context, and icon is also a string.
 */
package com.gallenix.obj;

/**
 * What a page asks to share: title, text, link and icon.
 */
public class ShareObj {
	String title;
	String context;
	String url;
	String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
