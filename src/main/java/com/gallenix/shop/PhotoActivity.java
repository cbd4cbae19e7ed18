/*
 * Builds a ViewPager whose adapter chooses its source once: the split attachment paths when that
 * extra is present, otherwise the shared Bimp.selectBitmap list. Pages for remote paths start a
 * BitmapDownloadTask against the app's picture URL. Pages for picked pictures show the bitmap each
 * ImageItem already holds.
 */
package com.gallenix.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallenix.framework.IApplication;
import com.gallenix.photo.util.Bimp;
import com.gallenix.util.BitmapDownloadTask;
import com.talberio.R;

/**
 * Shows pictures one per page: a review's or shop's (the "attachments" extra: paths separated by
 * ";", each downloaded through the app's picture URL), or else the pictures picked for the review
 * being written (Bimp.selectBitmap), opened at the "ID" extra.
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager);
		String attachments = getIntent().getStringExtra("attachments");
		// A missing extra leaves paths null, and that null is what switches every adapter method
		// to the picked pictures; "a.jpg;b.jpg" gives two pages.
		final String[] paths = attachments == null ? null : attachments.split(";");
		final String picUrl = ((IApplication) getApplication()).getPicUrl();
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager_vp);
		pager.setAdapter(new PagerAdapter() {
			// Each page's view is built once, on its first showing, and kept for later ones.
			final ImageView[] views = new ImageView[getCount()];

			@Override
			public int getCount() {
				// The views array is sized from this count once, when the adapter is created.
				return paths != null ? paths.length : Bimp.selectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = views[position];
				if (iv == null) {
					iv = views[position] = new ImageView(PhotoActivity.this);
					// A remote path is sent as the url query parameter, as in picUrl?url=a.jpg,
					// and the page stays blank until that download ends.
					if (paths != null)
						new BitmapDownloadTask(iv).execute(picUrl + "?url=" + paths[position]);
					else
						iv.setImageBitmap(Bimp.selectBitmap.get(position).getBitmap());
				}
				// A cached view is added again each time its page returns, after destroyItem has
				// removed it.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Opens at the ID extra, which defaults to 0, the first page.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}
}
