/*
 * Switches the picker grid to the tapped folder: the grid takes that folder's list, redraws, and
 * the popup closes.
 */
package com.talberio.activity.wifi;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the chosen folder's pictures in the picker's grid and closes the folder popup.
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {
	ImageGridActivity activity;

	public FolderItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.folders, which matches FolderListAdapter's row order. The
		// folder's own list is assigned, not copied.
		activity.gridAdapter.images = activity.folders.get(position).imageList;
		activity.gridAdapter.notifyDataSetChanged();
		activity.folderPopup.dismiss();
	}
}
