/*
 * Shows a list of ImageBucket in an adapter view. Each cell is one TextView reading "name(count)",
 * with the folder's first picture drawn above the text. The list is used as given, not copied.
 */
package com.talberio.image.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Album folders in a grid: each shows its first picture over its name and picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {
	Context context;
	List<ImageBucket> buckets;

	public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as it is, so every view passed back must be a TextView made
		// here.
		TextView text = view == null ? new TextView(context) : (TextView) view;
		ImageBucket bucket = buckets.get(position);
		text.setGravity(Gravity.CENTER);
		text.setText(bucket.bucketName + "(" + bucket.count + ")");
		// getBitmap decodes the whole file on first use and keeps it in the item; an empty folder
		// or a failed decode gives no picture.
		Bitmap first = bucket.imageList.isEmpty() ? null : bucket.imageList.get(0).getBitmap();
		// The top position puts the picture above the name; passing null clears any picture left
		// over from a recycled view.
		text.setCompoundDrawablesWithIntrinsicBounds(null, first == null ? null : new BitmapDrawable(context.getResources(), first), null, null);
		return text;
	}
}
