/*
 * A DataService for the background service, built from the given context with null as the second
 * argument.
 */
package com.talberio.notification;

import android.content.Context;

import com.talberio.data.DataService;

/**
 * The background service's Wi-Fi engine.
 */
public class WifiBkgDataService extends DataService {

	public WifiBkgDataService(Context context) {
		super(context, null);
	}
}
