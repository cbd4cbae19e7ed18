/*
 * Only passes the log object to ApiTask. With no onPostExecute override, the base class deals with
 * the answer.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;

/**
 * Sends one log record to the server; nothing is done with the answer.
 */
public class AddLogTask extends ApiTask {
	public AddLogTask(Object owner, Context context, String service, String method, Object log) {
		super(context, service, method, log);
	}
}
