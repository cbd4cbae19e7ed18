/*
 * Draws the picker grid from images. That list starts as the activity's allImages, and
 * FolderItemClickListener swaps it when a folder is chosen. Each cell is an ImageView 200 pixels
 * tall and cropped to fill, and a picture whose isSelected is set is drawn at 40% opacity.
 */
package com.talberio.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talberio.image.album.ImageItem;

import java.util.List;

/**
 * The album picker's grid: the pictures of the chosen folder (at first all), ticked ones dimmed.
 */
public class ImageGridAdapter extends BaseAdapter {
	ImageGridActivity activity;
	/**
	 * Package-visible so that the listeners can read it and replace it.
	 */
	List<ImageItem> images;

	public ImageGridAdapter(ImageGridActivity activity) {
		this.activity = activity;
		this.images = activity.allImages;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused, so every property below is set again for the new position.
		ImageView image = view == null ? new ImageView(activity) : (ImageView) view;
		// 200 is in raw pixels, not dp.
		image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageBitmap(images.get(position).getBitmap());
		// Both cases set alpha, because a recycled view would otherwise keep the previous
		// picture's dimming.
		image.setAlpha(images.get(position).isSelected ? 0.4f : 1f);
		return image;
	}
}
