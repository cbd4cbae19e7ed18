/*
 * API task that sends a list of found Wi-Fi. Only when the server answers OK does it mark that
 * same list as uploaded in the application's data service; on any error nothing is marked.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * Sends the Wi-Fi the member found; once the server has them they are not sent again.
 */
public class WifiUploadTask extends ApiTask {
	IndexActivity index;
	List<WifiObj> wifis;

	public WifiUploadTask(IndexActivity index, Context context, String service, String method, List<WifiObj> wifis) {
		super(context, service, method, wifis);
		this.index = index;
		// Kept so that the exact list that was sent is the one marked as uploaded.
		this.wifis = wifis;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getError() == ErrorCode.OK)
			index.app.getDataService().setUploaded(wifis);
	}
}
