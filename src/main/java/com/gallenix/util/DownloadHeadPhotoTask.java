package com.gallenix.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gallenix.api.BaseApi;

/**
 * Downloads a chat member's head photo (the server's picture of /head/&lt;account&gt;.png) into a
 * file; the result tells whether the file was written.
 */
public class DownloadHeadPhotoTask extends AsyncTask<Void, Void, Boolean> {
	final String account;
	final String path;

	public DownloadHeadPhotoTask(String account, String path) {
		this.account = account;
		this.path = path;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Bitmap bitmap = new HttpUtil().downloadImage(BaseApi.API_URL + "?type=image&url=/head/" + account + ".png");
		if (bitmap == null)
			return false;
		java.io.File file = new java.io.File(path);
		return ImageUtil.saveBitmap(bitmap, file.getName(), file.getParent());
	}
}
