/*
 * Binds a shop API call to the screen it reports back to; subclasses read results and update that
 * screen through the screen field.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * A shop call made for one screen: the screen it reports to.
 */
abstract class ScreenTask<A> extends ApiTask {
	/**
	 * Typed to the screen class, so subclasses reach its fields without casting.
	 */
	final A screen;

	ScreenTask(A screen, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		this.screen = screen;
	}
}
