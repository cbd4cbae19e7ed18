/*
 * Saves ShopUpdateActivity's shop. doInBackground resolves each photo in PhotoStore.photos to a
 * server path, writes photo and logo onto the ShopObj, then lets ScreenTask make the update call.
 * onPostExecute either closes the form or brings its save button back.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talberio.config.ModelApi;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.image.album.PhotoStore;
import com.talberio.obj.ShopObj;
import com.talberio.util.Response;

/**
 * Saves the edited shop (shopApi.update): new photos are uploaded first and all photo paths sent
 * as "p1;p2" (the first is the logo). Done, the form closes; else the save button comes back.
 * isWifiChanged tells whether the Wi-Fi names changed.
 */
public class ShopUpdateTask extends ScreenTask<ShopUpdateActivity> {
	final boolean isWifiChanged;

	public ShopUpdateTask(ShopUpdateActivity activity, Context context, String service, String method, ShopObj shop, boolean isWifiChanged) {
		super(activity, context, service, method, shop);
		this.isWifiChanged = isWifiChanged;
	}

	@Override
	protected ModelApi doInBackground(Void... params) {
		StringBuilder paths = new StringBuilder();
		for (ImageItem photo : PhotoStore.photos) {
			// Paths under /upload/ are already on the server and are reused; any other photo's
			// bitmap is uploaded to get a new path.
			String path = photo.getImagePath() != null && photo.getImagePath().startsWith("/upload/") ? photo.getImagePath() : PhotoFileUtil.upload(photo.getBitmap());
			// One failed upload stops the save before the update call and returns a -1 response
			// with an upload-failed message.
			if (path == null)
				return new ModelApi(new Response(-1, "图片上传失败"), null, null);
			// Paths are joined in grid order: "/upload/a.jpg" followed by a new upload X gives
			// "/upload/a.jpg;X", and the logo becomes "/upload/a.jpg".
			paths.append(paths.length() > 0 ? ";" : "").append(path);
		}
		ShopObj shop = (ShopObj) obj;
		shop.setPhoto(paths.toString());
		shop.setLogo(paths.toString().split(";")[0]);
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (ok(result)) {
			Toast.makeText(context, isWifiChanged ? "保存成功，WiFi列表已更新" : "保存成功", Toast.LENGTH_SHORT).show();
			screen.finish();
			return;
		}
		fail(result);
		// On failure the save button returns and the spinner hides, so the user can try again.
		screen.saveButton.setVisibility(View.VISIBLE);
		screen.loadingBar.setVisibility(View.GONE);
	}
}
