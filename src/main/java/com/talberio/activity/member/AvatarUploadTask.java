/*
 * Runs the upload and then the profile update in the background, and applies the result on the UI
 * thread. The bitmap and path are kept in fields so that onPostExecute can hand them to the
 * session member. They are applied only after the server accepts the update.
 */
package com.talberio.activity.member;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talberio.activity.Session;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.obj.MemberObj;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

/**
 * Uploads the new avatar, then stores its path as the member's photo (memberApi.update); on
 * success the signed-in member shows it and the screen closes.
 */
public class AvatarUploadTask extends AsyncTask<Bitmap, Void, Response> {
	ProfileEditPhotoActivity owner;
	Bitmap avatar;
	String path;

	public AvatarUploadTask(ProfileEditPhotoActivity owner) {
		this.owner = owner;
	}

	@Override
	protected Response doInBackground(Bitmap... bitmaps) {
		// Only the first bitmap passed to execute is used.
		avatar = bitmaps[0];
		path = PhotoFileUtil.upload(avatar);
		if (path == null)
			return new Response(-1, "头像上传失败");
		MemberObj obj = new MemberObj();
		obj.setId(Session.getMember().getId());
		obj.setPhoto(path);
		return Session.getApiClient().call("memberApi", "update", JsonUtil.toJson(obj));
	}

	@Override
	protected void onPostExecute(Response response) {
		if (response.isSuccess()) {
			Session.getMember().setPhoto(path);
			Session.getMember().setAvatar(avatar);
			owner.finish();
		} else {
			Toast.makeText(owner, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
