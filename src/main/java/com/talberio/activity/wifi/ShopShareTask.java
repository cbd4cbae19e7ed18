/*
 * Runs in two stages. doInBackground uploads each photo in PhotoStore.photos off the main thread
 * and writes the joined paths into the ShopObj passed to the constructor, and only then lets the
 * parent send the request. onPostExecute runs on the main thread: it hides progress, then closes
 * the form or reports the error.
 */
package com.talberio.activity.wifi;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.image.album.PhotoStore;
import com.talberio.obj.ShopObj;
import com.talberio.util.Response;

/**
 * Shares the shop: uploads its photos first (the first is also its logo, the paths are kept as
 * "p1;p2"), then sends it with shopApi.add. Done, the chosen photos are let go and the form
 * closes; a refusal shows the server's message and allows another try.
 */
public class ShopShareTask extends ApiTask {
	MemberShareActivity activity;

	public ShopShareTask(MemberShareActivity activity, Context context, String service, String method, ShopObj shop) {
		super(context, service, method, shop);
		this.activity = activity;
	}

	@Override
	protected ModelApi doInBackground(Void... params) {
		// Example: two photos uploaded to paths a and b build "a;b", and the logo becomes a.
		StringBuilder paths = new StringBuilder();
		for (ImageItem photo : PhotoStore.photos) {
			String path = PhotoFileUtil.upload(photo.getBitmap());
			// The first failed upload stops the task at once with error -1 and a message, so
			// shopApi.add is never called.
			if (path == null)
				return new ModelApi(new Response(-1, "图片上传失败"), null, null);
			paths.append(paths.length() > 0 ? ";" : "").append(path);
		}
		// obj is the shop handed to the constructor; the fields set here travel in the request the
		// parent sends next.
		ShopObj shop = (ShopObj) obj;
		shop.setPhoto(paths.toString());
		shop.setLogo(paths.toString().split(";")[0]);
		// Called only after the photo fields are set, so the request carries them.
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		activity.hideProgress();
		// Success is judged by the reply's error code against ErrorCode.OK.
		if (result.getError() == ErrorCode.OK) {
			PhotoStore.photos.clear();
			activity.showToast("分享成功");
			activity.finish();
		} else {
			activity.submitting = false;
			activity.showError(result.getResponse().getMessage());
		}
	}
}
