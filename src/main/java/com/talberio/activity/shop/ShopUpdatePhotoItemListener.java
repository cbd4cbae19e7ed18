/*
 * Handles taps in the shop edit form's photo grid. The add cell, at position photos.size(), opens
 * the chooser popup at the bottom; any other cell removes that photo from PhotoStore.
 */
package com.talberio.activity.shop;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.talberio.image.album.PhotoStore;

/**
 * The add cell opens the camera/album chooser; a photo tapped is taken off the shop.
 */
public class ShopUpdatePhotoItemListener implements AdapterView.OnItemClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdatePhotoItemListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == PhotoStore.photos.size()) {
			activity.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			return;
		}
		PhotoStore.photos.remove(position);
		// refresh redraws and resizes the grid, which can bring the add cell back after a removal
		// from a full grid.
		activity.photoAdapter.refresh();
	}
}
