package com.gallenix.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallenix.framework.IApplication;
import com.gallenix.util.BitmapDownloadTask;
import com.talberio.R;

/**
 * Shows a review's or shop's pictures (the "attachments" extra: paths separated by ";") one per
 * page, each downloaded through the app's picture URL.
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager);
		final String[] paths = getIntent().getStringExtra("attachments").split(";");
		final String picUrl = ((IApplication) getApplication()).getPicUrl();
		((ViewPager) findViewById(R.id.photo_pager_vp)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(PhotoActivity.this);
				new BitmapDownloadTask(iv).execute(picUrl + "?url=" + paths[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
