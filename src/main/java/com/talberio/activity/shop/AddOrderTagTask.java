/*
 * Sends without a payload object. With no onPostExecute override, ScreenTask decides what follows.
 */
package com.talberio.activity.shop;

import android.content.Context;

/**
 * Tags the order (shopApi.addOrderTag); the answer is not read.
 */
public class AddOrderTagTask extends ScreenTask<BellService> {

	public AddOrderTagTask(BellService bell, Context context, String service, String method) {
		super(bell, context, service, method, null);
	}
}
