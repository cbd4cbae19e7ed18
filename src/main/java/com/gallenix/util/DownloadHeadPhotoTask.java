/*
 * Asks the member service for the member with this account and reads the photo from the member's
 * JSON. GenericApi then fetches that photo at 100 by 100, and ImageUtil saves it under the path's
 * file name in the path's directory.
 */
package com.gallenix.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gallenix.api.BaseApi;
import com.gallenix.api.GenericApi;
import com.gallenix.obj.MemberObj;

import java.io.File;

/**
 * Downloads a chat member's head photo (the photo of the member with this account) into a file;
 * the result tells whether the file was written.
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
		GenericApi api = new GenericApi();
		Response result = api.call(BaseApi.MEMBER_URL, "memberApi", "getByAccount", new Argument("account", account));
		if (!result.isSuccess())
			return false;
		String photo = JsonUtil.fromJson(result.getResultJson(), MemberObj.class).getPhoto();
		// A member without a photo skips the download, and the task then returns false.
		Bitmap bitmap = photo == null ? null : api.downloadImage(photo, 100, 100);
		File file = new File(path);
		// saveBitmap always writes PNG data, whatever extension the path has.
		return bitmap != null && ImageUtil.saveBitmap(bitmap, file.getName(), file.getParent());
	}
}
