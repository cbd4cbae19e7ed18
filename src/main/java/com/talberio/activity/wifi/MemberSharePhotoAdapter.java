/*
 * Feeds the share form's photo grid straight from the shared PhotoStore.photos list, so a redraw
 * shows whatever that list holds at that moment. Cells are 76 dp tall and cropped to fill. The
 * position just past the photos shows the add picture. refresh pairs a redraw with the form's
 * updatePhotoGridHeight.
 */
package com.talberio.activity.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talberio.R;
import com.talberio.image.album.PhotoStore;
import com.talberio.util.DensityUtil;

/**
 * The share form's photos, then one add cell while there are fewer than 8.
 */
public class MemberSharePhotoAdapter extends BaseAdapter {
	MemberShareActivity activity;
	Context context;

	public MemberSharePhotoAdapter(MemberShareActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** Shows the stored photos again and fits the grid's height to them. */
	public void refresh() {
		notifyDataSetChanged();
		activity.updatePhotoGridHeight();
	}

	@Override
	public int getCount() {
		// One cell more than the photos, capped at 8. Example: 3 photos give 4 cells, the last one
		// being add, and 7 photos give 8. With 8 or more photos only the first 8 show and there is
		// no add cell.
		return Math.min(PhotoStore.photos.size() + 1, 8);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no photo behind it, so it returns null.
		return position < PhotoStore.photos.size() ? PhotoStore.photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView image = view == null ? new ImageView(context) : (ImageView) view;
		// dpToPx turns 76 dp into pixels for this screen's density.
		image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 76)));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Same test as getItem: the index equal to the photo count is the add cell.
		if (position < PhotoStore.photos.size())
			image.setImageBitmap(PhotoStore.photos.get(position).getBitmap());
		else
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		return image;
	}
}
