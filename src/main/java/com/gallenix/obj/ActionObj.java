/*
 * Plain data describing one action, where the getters return what was set. type is a boxed
 * Integer, so an absent code stays null. navigationBar is the TitleObj for the page that is
 * opened.
 */
package com.gallenix.obj;

/**
 * What a button, menu entry or page opens: an action code, its data (often a URL) and the page's title bar.
 */
public class ActionObj {
	Integer type;
	String data;
	String tempData;
	/**
	 * Defaults to false until it is set.
	 */
	boolean toNewWebViewActivity;
	/**
	 * May stay null when no title bar was given.
	 */
	TitleObj navigationBar;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTempData() {
		return tempData;
	}

	public void setTempData(String tempData) {
		this.tempData = tempData;
	}

	public boolean isToNewWebViewActivity() {
		return toNewWebViewActivity;
	}

	public void setToNewWebViewActivity(boolean toNewWebViewActivity) {
		this.toNewWebViewActivity = toNewWebViewActivity;
	}

	public TitleObj getNavigationBar() {
		return navigationBar;
	}

	public void setNavigationBar(TitleObj navigationBar) {
		this.navigationBar = navigationBar;
	}
}
