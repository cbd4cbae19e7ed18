/*
 * Holds one pending page request until it is answered. type says what was asked, and listener
 * receives the String result; all fields are null or 0 until set.
 */
package com.gallenix.obj;

import com.gallenix.util.interfaces.FinishListener;

/**
 * A page's pending request (photo, file, scan) and the listener that answers it.
 */
public class JsCallbackObj {
	int type;
	String url;
	String path;
	FinishListener<String> listener;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public FinishListener<String> getListener() {
		return listener;
	}

	public void setListener(FinishListener<String> listener) {
		this.listener = listener;
	}
}
