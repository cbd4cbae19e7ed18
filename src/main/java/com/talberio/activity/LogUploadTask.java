/*
 * The LogObj is sent as the request's object, and the result decides what happens to the local
 * file.
 */
package com.talberio.activity;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.LogObj;

import java.io.File;

/**
 * Sends one crash log; the file is deleted once sent, or kept as .err when the server refused it.
 */
public class LogUploadTask extends ApiTask {
	File file;

	public LogUploadTask(IndexActivity index, Context context, String service, String method, LogObj log, File file) {
		super(context, service, method, log);
		this.file = file;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Example: on a refusal, crash1.log is renamed to crash1.log.err.
		if (result.getError() == ErrorCode.OK)
			file.delete();
		else
			file.renameTo(new File(file.getPath() + ".err"));
	}
}
