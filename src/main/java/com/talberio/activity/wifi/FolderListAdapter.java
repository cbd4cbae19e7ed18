/*
 * Adapts the picker's folder list for the popup. It reads activity.folders on every call, so
 * changes show after notifyDataSetChanged. Each row is the platform's one-line item.
 */
package com.talberio.activity.wifi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.image.album.ImageBucket;

/**
 * The album folders in the picker's popup: name and picture count.
 */
public class FolderListAdapter extends BaseAdapter {
	ImageGridActivity activity;

	public FolderListAdapter(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.folders.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		ImageBucket bucket = activity.folders.get(position);
		((TextView) view).setText(bucket.bucketName + "(" + bucket.count + ")");
		return view;
	}
}
