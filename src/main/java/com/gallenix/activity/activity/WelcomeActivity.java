/*
 * Shows a five-page swipeable intro guide whose last page has a start image that opens
 * FoodIndexActivity and closes this screen. initViewPager inflates every page once into a list and
 * hands that list to MyAdapter, which attaches and detaches those prebuilt views instead of
 * creating new ones.
 */
package com.gallenix.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gallenix.framework.IActivity;
import com.talberio.R;

import java.util.ArrayList;

public class WelcomeActivity extends IActivity {

	private ViewPager wel_viewPager;
	private ArrayList<View> mPageViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_layout);
		wel_viewPager = (ViewPager) findViewById(R.id.wel_viewpager);
		initViewPager();

	}

	private void initViewPager() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		mPageViews = new ArrayList<View>();
		mPageViews.add(mInflater.inflate(R.layout.guid_item1, null));
		mPageViews.add(mInflater.inflate(R.layout.guid_item2, null));
		mPageViews.add(mInflater.inflate(R.layout.guid_item3, null));
		mPageViews.add(mInflater.inflate(R.layout.guid_item4, null));
		View delayViewPager = mInflater.inflate(R.layout.guid_item5, null);
		mPageViews.add(delayViewPager);
		ImageView iv_start = (ImageView) delayViewPager.findViewById(R.id.iv_start);
		iv_start.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			
				Intent intent = new Intent(WelcomeActivity.this, FoodIndexActivity.class);
				// Clear-top together with single-top reuses a FoodIndexActivity already in the
				// stack and drops anything above it, rather than stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The startShop extra is added only when MainActivity already holds a shop object;
				// otherwise the intent carries no extra.
				if(MainActivity.mShopObj!=null){
					intent.putExtra("startShop", true);
				}
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.finish();
			}
		});
				
		wel_viewPager.setAdapter(new MyAdapter(mPageViews));

	}

	public class MyAdapter extends PagerAdapter {

		private ArrayList<View> mImageViews;

		public MyAdapter(ArrayList<View> mImageViews) {
			this.mImageViews = mImageViews;
		}

		@Override
		public int getCount() {
			// Reads the outer mPageViews, which is the same list passed to the constructor at
			// setAdapter.
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mPageViews.get(position));
		}

		public Object instantiateItem(View container, int position) {

			try {
				// The parent check keeps a view that is still attached from being added to the
				// pager a second time.
				if (mImageViews.get(position).getParent() == null)
					((ViewPager) container).addView(mImageViews.get(position), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mImageViews.get(position);
		}

	}

}
