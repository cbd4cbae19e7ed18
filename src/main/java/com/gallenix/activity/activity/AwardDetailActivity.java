/*
 * Shows how many people or restaurants the logged-in member has invited, and the reward earned,
 * across three tabs backed by a ViewPager. onCreate sends users without a member to login.
 * Otherwise it builds the pages and radio tabs, sets up the header, then requests the counts once.
 * The fetched InviteObj is cached, so switching tabs only re-renders the two text views from it.
 * Tab buttons and page swipes stay in step through mCurTab: a tab click moves the pager, and
 * onPageSelected updates the checked button and the text.
 */
package com.gallenix.activity.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallenix.adapt.CommentPagerAdapter;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.InviteObj;
import com.gallenix.util.Argument;
import com.gallenix.util.CommonHeader;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.views.ContactAwardDetailTabView;
import com.gallenix.views.FriendAwardDetailTabView;
import com.gallenix.views.RestaurantAwardDetailTabView;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: AwardDetailActivity
 * @Description: 奖励明细界面
 * 
 */
public class AwardDetailActivity extends IActivity {

	/**
	 * mCurTab always refers to one of the three tabs and decides which of InviteObj's count/amount
	 * pairs is displayed.
	 */
	private RadioButton mTab1, mTab2, mTab3, mCurTab;
	private TextView award_tv;
	private TextView invitecount_tv;

	private List<View> mList;
	private ViewPager mViewPager;
	/**
	 * Null until the request returns a parsable result; while it is null, setWitchAwardDetail
	 * shows zeros.
	 */
	private InviteObj inviteObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awarddetail);
		// Without a member, the screen shows a toast, opens login and finishes without building
		// any views, so the code below never runs.
		if (app.getMember() == null) {
			toast("请先登录");
			toNextActivity(LoginActivity.class, null);
			finish();
		} else {
			award_tv = (TextView) getView(R.id.awarddetail_invite_money_tv);
			invitecount_tv = (TextView) getView(R.id.awarddetail_invite_person_tv);
			initView();
			dealHeader();
			// Runs after initView, so mCurTab is already set when the result arrives.
			getInviteCountAndMoney();
		}
	}

	/**
	 * 
	 * @Title: getInviteCountAndMoney
	 * @Description: 获得邀请的人数和奖励的金额
	 */
	private void getInviteCountAndMoney() {
		// The progress dialog is dismissed at the end of onPostExecute, whether or not parsing
		// worked.
		app.showDialog(this);
		ApiTask awardTask = new ApiTask(AwardDetailActivity.this,
				BaseApi.MEMBER_URL, "activeApi", "staticInviteNum2") {
			@Override
			protected void onPostExecute(Response result) {
				super.onPostExecute(result);
				// A null response or a body that parses to null leaves the cached inviteObj
				// unchanged.
				if (result != null) {
					InviteObj obj = JsonUtil.fromJson(result.getResultJson(),
							InviteObj.class);
					Log.v("getMyInviteMoney ->result", "" + result);
					if (obj != null) {
						AwardDetailActivity.this.inviteObj = obj;
						setWitchAwardDetail(inviteObj);
					}
				}
				app.dismissDialog();
			}
		};
		// onCreate calls this only when getMember() is non-null.
		awardTask.addArguments(new Argument("memberId", app.getMember().getId()));
		awardTask.execute();
	}

	/**
	 * 按当前选中的标签显示对应的邀请人数和奖励金额
	 */
	private void setWitchAwardDetail(InviteObj obj) {
		// Each tab reads its own pair: tab 1 uses bookNum/bookAccount, tab 2
		// friendsNum/friendsAccount, tab 3 shopNum/shopAccount. The amount is turned into text by
		// appending "". For example, bookNum 3 shows "您已推荐3人".
		if (mCurTab == mTab1) { // 通讯录好友
			if (obj != null) {
				invitecount_tv.setText("您已推荐" + obj.getBookNum() + "人");
				award_tv.setText(obj.getBookAccount() + "");
			} else {
				invitecount_tv.setText("您已推荐0人");
				award_tv.setText("0");
			}
		} else if (mCurTab == mTab2) {
			if (obj != null) {
				invitecount_tv.setText("您已分享" + obj.getFriendsNum() + "人");
				award_tv.setText(obj.getFriendsAccount() + "");
			} else {
				invitecount_tv.setText("您已分享0人");
				award_tv.setText("0");
			}
		} else if (mCurTab == mTab3) {
			if (obj != null) {
				invitecount_tv.setText("您已引荐" + obj.getShopNum() + "家餐厅");
				award_tv.setText(obj.getShopAccount() + "");
			} else {
				invitecount_tv.setText("您已引荐0家餐厅");
				award_tv.setText("0");
			}
		}
	}

	private void initView() {
		mList = new ArrayList<View>();
		ContactAwardDetailTabView tab1View = new ContactAwardDetailTabView(this);
		FriendAwardDetailTabView tab2View = new FriendAwardDetailTabView(this);
		RestaurantAwardDetailTabView tab3View = new RestaurantAwardDetailTabView(
				this);
		// Page order 0, 1, 2 must match the tab order, because both onPageSelected and the tab
		// listener map positions to tabs by index.
		mList.add(tab1View.getView());
		mList.add(tab2View.getView());
		mList.add(tab3View.getView());
		mViewPager = (ViewPager) getView(R.id.share_way_viewpager);
		mViewPager.setAdapter(new CommentPagerAdapter(mList));

		mTab1 = (RadioButton) getView(R.id.award_detail_contact_rb);
		mTab2 = (RadioButton) getView(R.id.award_detail_friend_rb);
		mTab3 = (RadioButton) getView(R.id.award_detail_restaurant_rb);
		// The first tab is current before any listener is attached.
		mCurTab = mTab1;
		mTab1.setOnClickListener(mOnTabClickListener);
		mTab2.setOnClickListener(mOnTabClickListener);
		mTab3.setOnClickListener(mOnTabClickListener);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// On every page change, the previously current tab is unchecked and the new one is
				// checked, then the text is re-rendered from the cached inviteObj.
				switch (position) {
				case 0:
					mCurTab.setChecked(false);
					mCurTab = mTab1;
					mCurTab.setChecked(true);
					setWitchAwardDetail(inviteObj);
					break;
				case 1:
					mCurTab.setChecked(false);
					mCurTab = mTab2;
					mCurTab.setChecked(true);
					setWitchAwardDetail(inviteObj);
					break;
				case 2:
					mCurTab.setChecked(false);
					mCurTab = mTab3;
					mCurTab.setChecked(true);
					setWitchAwardDetail(inviteObj);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The whichTab extra is 1-based with a default of 1. So a missing extra opens page 0, and
		// 3 opens page 2.
		int whichTab = getIntent().getIntExtra("whichTab", 1);
		mViewPager.setCurrentItem(whichTab - 1);
	}

	private void dealHeader() {
		CommonHeader cHeader = new CommonHeader(this,
				new CommonHeader.HeaderOnClick() {
					@Override
					public void onClick(View view) {
						int id = view.getId();
						switch (id) {
						case R.id.header_left_ib:
							finish();
							break;
						}
					}
				});
		cHeader.h_center_tv.setText("奖励明细");
		// INVISIBLE hides the right header button but keeps its space, which keeps the title's
		// position.
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}

	/**
	 * A click on a tab other than the current one moves the pager, and the page-change callback
	 * then does the checking and the text update. A click on the current tab does nothing.
	 */
	View.OnClickListener mOnTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 通讯录好友奖励明细
			case R.id.award_detail_contact_rb:
				if (mCurTab != mTab1) {
					mViewPager.setCurrentItem(0);
					mCurTab = mTab1;
				}
				break;
			// 分享好友奖励明细
			case R.id.award_detail_friend_rb:
				if (mCurTab != mTab2) {
					mViewPager.setCurrentItem(1);
					mCurTab = mTab2;
				}
				break;
			// 引荐餐厅奖励明细
			case R.id.award_detail_restaurant_rb:
				if (mCurTab != mTab3) {
					mViewPager.setCurrentItem(2);
					mCurTab = mTab3;
				}
				break;
			}
		}
	};
}
