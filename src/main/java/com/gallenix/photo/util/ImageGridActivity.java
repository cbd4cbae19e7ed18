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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images: a tap ticks one (shown dimmed), "完成" returns the
 * ticked files as a JSON list of paths in the "filepath" extra.
 */
public class ImageGridActivity extends Activity {
	final List<ImageItem> items = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imagePath = c.getString(0);
				items.add(item);
			}
			c.close();
		}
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
				if (item.getBitmap() == null)
					item.setBitmap(ImageUtil.getImageThumbnail(item.imagePath, 100, 100));
				iv.setImageBitmap(item.getBitmap());
				iv.setAlpha(item.isSelected ? 0.4f : 1f);
				return iv;
			}
		};
		GridView grid = (GridView) findViewById(R.id.image_grid_gv);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				items.get(position).isSelected = !items.get(position).isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.image_grid_ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> paths = new ArrayList<String>();
				for (ImageItem item : items)
					if (item.isSelected)
						paths.add(item.imagePath);
				setResult(RESULT_OK, new Intent().putExtra("filepath", JsonUtil.toJson(paths)));
				finish();
			}
		});
	}
}
