/*
 * Uploads a list of medal logs through ApiTask and, when the answer carries ErrorCode.OK, empties
 * that same list.
 */
package com.talberio.framework;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.MedalLogObj;

import java.util.List;

/**
 * Sends the member's medal logs; once the server has counted them they are dropped here, so the
 * next upload sends only new ones.
 */
public class MedalLogUploadTask extends ApiTask {
	/**
	 * This is the caller's own list, also passed to the superclass as the call's argument, so
	 * clearing it here empties it for the caller.
	 */
	List<MedalLogObj> logs;

	public MedalLogUploadTask(Context context, IApplication application, String service, String method, List<MedalLogObj> logs) {
		super(context, service, method, logs);
		this.logs = logs;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Any other error code keeps the logs, so a later upload sends them again.
		if (result.getError() == ErrorCode.OK)
			logs.clear();
	}
}
