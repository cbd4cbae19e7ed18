/*
 * Opens the album picker from the share form, then lets the parent close the chooser popup. The
 * picker starts before the popup is dismissed.
 */
package com.talberio.activity.wifi;

import android.content.Intent;
import android.view.View;

/**
 * Picks photos from the album.
 */
public class MemberShareAlbumListener extends MemberSharePopupParentListener {

	public MemberShareAlbumListener(MemberShareActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ImageGridActivity.class));
		super.onClick(v);
	}
}
