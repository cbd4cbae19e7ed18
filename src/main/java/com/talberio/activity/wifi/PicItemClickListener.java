/*
 * Opens the album picker on any item tap. The tapped position is not passed on, so every folder
 * opens the same picker.
 */
package com.talberio.activity.wifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped album folder opens the album picker.
 */
public class PicItemClickListener implements AdapterView.OnItemClickListener {
	Activity activity;

	public PicItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, ImageGridActivity.class));
	}
}
