/*
 * Reacts only to taps on the add cell; tapping a photo does nothing.
 */
package com.talberio.activity.wifi;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.talberio.R;
import com.talberio.image.album.PhotoStore;

/**
 * The add cell after the photos opens the chooser popup (camera, album, cancel) from the bottom.
 */
public class MemberSharePhotoItemListener implements AdapterView.OnItemClickListener {
	MemberShareActivity activity;

	public MemberSharePhotoItemListener(MemberShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell sits at the index equal to the photo count. With 8 photos that cell is not
		// shown, so the popup cannot open.
		if (position == PhotoStore.photos.size()) {
			// The slide-in animation starts on the popup's layout just before the window is shown
			// at the bottom of the grid's parent.
			activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
			activity.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
