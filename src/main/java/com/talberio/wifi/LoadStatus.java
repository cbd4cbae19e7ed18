/*
 * Callbacks that report a load's start, loading by URL, success data, or failure URL.
 */
package com.talberio.wifi;

public interface LoadStatus {
	void onLoading(String url);

	void onSuccess(String data);

	void onFailure(String url);

	void onStart();
}
