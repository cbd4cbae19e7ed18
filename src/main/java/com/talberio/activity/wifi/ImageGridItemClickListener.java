/*
 * Toggles a picture through activity.selection. A false return means the limit is reached, so
 * message 0 goes to the picker's handler and the grid is left as it is. Otherwise the grid redraws
 * its dimming, and the Done count adds the stored photos to the pending ones.
 */
package com.talberio.activity.wifi;

import android.view.View;
import android.widget.AdapterView;

import com.talberio.image.album.PhotoStore;

/**
 * Ticks or unticks the tapped picture and counts the pictures on the Done button; past the limit
 * the picker's handler says so.
 */
public class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	ImageGridActivity activity;

	public ImageGridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.selection.toggle(activity.gridAdapter.images.get(position))) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		activity.gridAdapter.notifyDataSetChanged();
		// Example: 3 stored photos and 2 pending ones give 完成(5).
		activity.doneButton.setText("完成(" + (PhotoStore.photos.size() + PhotoStore.pendingPhotos.size()) + ")");
	}
}
