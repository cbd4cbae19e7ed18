/*
 * Copies the body of an HTTP GET to a file on a background thread and publishes the percent done
 * as it goes. The task returns true only when the whole stream was written. It returns false on a
 * status other than 200 or on any exception.
 */
package com.gallenix.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a chat message's picture or file) to a local path; progress in percent, the
 * result tells whether it was saved.
 */
public class DownLoadFilesTask extends AsyncTask<Void, Long, Boolean> {
	String url;
	String path;

	public DownLoadFilesTask(String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200)
				return false;
			// getContentLength is -1 when the server sends no length, and then no progress is
			// published. done is a long, so done * 100 cannot overflow: 4096 of 8192 bytes gives
			// 50.
			long total = conn.getContentLength(), done = 0;
			File file = new File(path);
			// A path with no parent directory makes getParentFile null, and the catch then turns
			// that into false.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				if (total > 0)
					publishProgress(done * 100 / total);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
