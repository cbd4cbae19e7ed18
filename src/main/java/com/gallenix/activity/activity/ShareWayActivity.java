/*
 * Holds the three share tabs (contact, friend and restaurant) in a ViewPager, kept in step with
 * three radio buttons and the header title. Only a logged-in member gets the tabs; otherwise the
 * screen sends the user to LoginActivity and finishes. A radio click moves the pager, and
 * onPageSelected then moves the check mark and title, with mCurTab tracking the checked button for
 * both. The 1-based "whichTab" extra picks the opening page, and results with request code 1 are
 * passed to the friend tab.
 */
package com.gallenix.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.gallenix.adapt.CommentPagerAdapter;
import com.gallenix.framework.IActivity;
import com.gallenix.util.CommonHeader;
import com.gallenix.views.ContactTabView;
import com.gallenix.views.FriendTabView;
import com.gallenix.views.RestaurantTabView;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

public class ShareWayActivity extends IActivity {

	private RadioButton mTab1;
	private RadioButton mTab2;
	private RadioButton mTab3;
	/**
	 * The checked radio button; the click listener and the page listener both read and replace it.
	 */
	private RadioButton mCurTab;
	private List<View> mList;
	private ViewPager mViewPager;

	/**
	 * Kept as a field so onActivityResult can pass results to it.
	 */
	private FriendTabView tab2View;
	/**
	 * Read by onPageSelected, so dealHeader must run before initView, as onCreate does.
	 */
	private CommonHeader cHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareway);

		if (app.getMember() == null) {
			toast("请先登录");
			toNextActivity(LoginActivity.class, null);
			finish();
		} else {

			dealHeader();

			initView();
		}
	}

	private void initView() {

		mList = new ArrayList<View>();

		ContactTabView tab1View = new ContactTabView(this);
		tab2View = new FriendTabView(this);
		RestaurantTabView tab3View = new RestaurantTabView(this);

		// The order of adding sets the page indices 0, 1 and 2, which the listeners map to mTab1,
		// mTab2 and mTab3.
		mList.add(tab1View.getView());
		mList.add(tab2View.getView());
		mList.add(tab3View.getView());

		mViewPager = (ViewPager) getView(R.id.share_way_viewpager);
		mViewPager.setAdapter(new CommentPagerAdapter(mList));

		mTab1 = (RadioButton) getView(R.id.share_way_contact_rb);
		mTab2 = (RadioButton) getView(R.id.share_way_friend_rb);
		mTab3 = (RadioButton) getView(R.id.share_way_restaurant_rb);

		mCurTab = mTab1;

		mTab1.setOnClickListener(mOnTabClickListener);
		mTab2.setOnClickListener(mOnTabClickListener);
		mTab3.setOnClickListener(mOnTabClickListener);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Unchecks the previous button, checks the one for the new page and sets the
				// matching title.
				switch (position) {
				case 0:
					mCurTab.setChecked(false);
					mCurTab = mTab1;
					mCurTab.setChecked(true);
					cHeader.h_center_tv.setText("推荐朋友");
					break;
				case 1:
					mCurTab.setChecked(false);
					mCurTab = mTab2;
					mCurTab.setChecked(true);
					cHeader.h_center_tv.setText("分享传播");
					break;
				case 2:
					mCurTab.setChecked(false);
					mCurTab = mTab3;
					mCurTab.setChecked(true);
					cHeader.h_center_tv.setText("引荐餐厅");
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 打开默认tab
		int whichTab = getIntent().getIntExtra("whichTab", 1);
		// Converts the 1-based extra to a page index, so whichTab 3 opens page 2 (restaurant) and
		// a missing extra opens page 0.
		mViewPager.setCurrentItem(whichTab - 1);
	}

	View.OnClickListener mOnTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share_way_contact_rb:
				// A click on the current tab does nothing; otherwise the pager change fires
				// onPageSelected, which updates the check marks and title.
				if (mCurTab != mTab1) {
					mViewPager.setCurrentItem(0);
					mCurTab = mTab1;
				}
				break;
			case R.id.share_way_friend_rb:
				if (mCurTab != mTab2) {
					mViewPager.setCurrentItem(1);
					mCurTab = mTab2;
				}
				break;
			case R.id.share_way_restaurant_rb:
				if (mCurTab != mTab3) {
					mViewPager.setCurrentItem(2);
					mCurTab = mTab3;
				}
				break;
			}
		}
	};

	private void dealHeader() {
		cHeader = new CommonHeader(this,
				new CommonHeader.HeaderOnClick() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						// The right header icon opens AwardDetailActivity without extras.
						case R.id.header_right_ib:
							toNextActivity(AwardDetailActivity.class, null);
							break;
						case R.id.header_left_ib:
							finish();
							break;
						default:
							break;
						}
					}
				});
		cHeader.h_center_tv.setText("推荐朋友");
		cHeader.h_right_ib
				.setBackgroundResource(R.drawable.to_awarddetial_icon);
		cHeader.h_right_ib.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK replies to request code 1 reach the friend tab; everything also goes to
		// the superclass.
		if (resultCode == RESULT_OK) {
			if (1 == requestCode) {
				tab2View.onActivityResult();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
