/*
 * Grid adapter over the static PhotoStore.photos, capped at 8 cells. The cell just after the last
 * photo is the add cell, which ShopUpdatePhotoItemListener finds by the same position rule.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoStore;
import com.talberio.util.DensityUtil;
import com.talberio.util.ImageLoadTask;

/**
 * The shop's photos (at most 8) and, while there is room, an add cell.
 */
public class ShopUpdatePhotoAdapter extends BaseAdapter {
	final ShopUpdateActivity activity;
	final Context context;

	public ShopUpdatePhotoAdapter(ShopUpdateActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** Shows PhotoStore.photos again and sizes the grid to them. */
	public void refresh() {
		notifyDataSetChanged();
		activity.updatePhotoGridHeight();
	}

	@Override
	public int getCount() {
		// This leaves room for one add cell, capped at 8: 3 photos give 4 cells, 7 photos give 8
		// cells with the add cell last, and 8 photos give 8 cells with no add cell.
		return Math.min(PhotoStore.photos.size() + 1, 8);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it and yields null.
		return position < PhotoStore.photos.size() ? PhotoStore.photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dpToPx(context, 70), DensityUtil.dpToPx(context, 70)));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (position == PhotoStore.photos.size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			return image;
		}
		ImageItem photo = PhotoStore.photos.get(position);
		// Paths under /upload/ are already on the server and are fetched through its image URL;
		// other photos are drawn from the bitmap held in memory.
		if (photo.getImagePath() != null && photo.getImagePath().startsWith("/upload/"))
			new ImageLoadTask(image).execute(ApiConfig.serverUrl + "?type=image&url=" + photo.getImagePath());
		else
			image.setImageBitmap(photo.getBitmap());
		return image;
	}
}
