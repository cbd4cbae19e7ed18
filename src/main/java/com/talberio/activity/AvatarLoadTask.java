/*
 * super shows the bitmap in the image view passed in; this also sets the top profile image and
 * stores the bitmap on the member.
 */
package com.talberio.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talberio.util.ImageLoadTask;

/**
 * Loads the member's photo for both avatars of the old home and keeps it with the member.
 */
public class AvatarLoadTask extends ImageLoadTask {
	IndexActivity index;

	public AvatarLoadTask(IndexActivity index, ImageView imageView) {
		super(imageView);
		this.index = index;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A failed load changes nothing, not even the passed view.
		if (result == null)
			return;
		super.onPostExecute(result);
		index.topProfileImage.setImageBitmap(result);
		// With no member, the bitmap is only displayed.
		if (index.app.getMember() != null)
			index.app.getMember().setAvatar(result);
	}
}
