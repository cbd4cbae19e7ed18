/*
 * Reads every image path from the MediaStore, newest first. It builds one bucket holding all
 * images plus one bucket per folder, with folders in the order they are first met. A spinner picks
 * which bucket the grid shows by swapping items, the list the adapter reads, and then asking the
 * adapter to redraw. Each ImageItem object sits in both the all bucket and its folder bucket, so a
 * tick made in any folder view shows in every view. The OK button reads ticks from the all bucket
 * only.
 */
package com.gallenix.photo.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.talberio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures from the device's images: the folders (first "所有图片", all of them) are offered
 * in a list, a tap on a picture ticks it (shown dimmed), "完成" returns the ticked files as a JSON
 * list of paths in the "filepath" extra.
 */
public class ImageGridActivity extends Activity {
	/**
	 * Index 0 is always the all bucket, and the spinner's positions match these indexes one to
	 * one.
	 */
	final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The list the grid is currently showing; it is one of the buckets' own lists, not a copy.
	 */
	List<ImageItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		ImageBucket all = bucket("所有图片");
		Map<String, ImageBucket> folders = new LinkedHashMap<String, ImageBucket>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the all bucket and the folder map empty, giving a spinner with a
		// single entry, 所有图片(0).
		if (c != null) {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imagePath = c.getString(0);
				if (!folders.containsKey(c.getString(1)))
					folders.put(c.getString(1), bucket(c.getString(1)));
				// The same item object goes into both lists, so a folder of 3 images also adds
				// those 3 objects, not copies, to the all bucket.
				for (ImageBucket b : new ImageBucket[] { all, folders.get(c.getString(1)) })
					b.imageList.add(item);
			}
			c.close();
		}
		buckets.add(all);
		buckets.addAll(folders.values());
		items = all.imageList;
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				ImageView iv = view == null ? new ImageView(ImageGridActivity.this) : (ImageView) view;
				iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				ImageItem item = items.get(position);
				// A thumbnail is made on first display and cached on the item, so scrolling back
				// reuses it; it stays in memory as long as the item does.
				if (item.getBitmap() == null)
					item.setBitmap(ImageUtil.getImageThumbnail(item.imagePath, 100, 100));
				iv.setImageBitmap(item.getBitmap());
				// Ticked pictures are drawn at 40% opacity.
				iv.setAlpha(item.isSelected ? 0.4f : 1f);
				return iv;
			}
		};
		List<String> names = new ArrayList<String>();
		// Labels use the sizes at load time, for example a folder named Camera with 12 pictures
		// shows as Camera(12).
		for (ImageBucket b : buckets)
			names.add(b.bucketName + "(" + b.imageList.size() + ")");
		Spinner folderList = (Spinner) findViewById(R.id.image_grid_sp);
		folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		folderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Ticks survive the switch because the lists share their item objects.
				items = buckets.get(position).imageList;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		GridView grid = (GridView) findViewById(R.id.image_grid_gv);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the tick on the shared item and redraws, so a second tap on a picture
				// unticks it.
				items.get(position).isSelected = !items.get(position).isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.image_grid_ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> paths = new ArrayList<String>();
				// The all bucket holds each picture exactly once, so every ticked picture is
				// collected once, in newest-first order.
				for (ImageItem item : buckets.get(0).imageList)
					if (item.isSelected)
						paths.add(item.imagePath);
				setResult(RESULT_OK, new Intent().putExtra("filepath", JsonUtil.toJson(paths)));
				finish();
			}
		});
	}

	/**
	 * Makes an empty, named bucket; the caller fills imageList.
	 */
	ImageBucket bucket(String name) {
		ImageBucket b = new ImageBucket();
		b.bucketName = name;
		b.imageList = new ArrayList<ImageItem>();
		return b;
	}
}
