/*
 * Drives the left drawer menu. onCreateView inflates the layout, binds the header views and feeds
 * the application's menu list into MenuAdapter, a two-level expandable list whose groups start
 * expanded. A click on a group that has no sub-menu, or on any child, rewrites the entry's
 * memberId query for a logged-in member, hands the entry's window info to TitleOnClickListener,
 * and then closes the drawer after a short delay. onResume refreshes the header through bindMember
 * and takes the DrawerLayout from the hosting FoodIndexActivity, so the drawer can only be closed
 * once the fragment has resumed. Header clicks go to onClick, which starts login, profile,
 * settings, share or scan screens, or logs the member out, and every click there posts a drawer
 * close.
 */
package com.gallenix.activity.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.activity.ShareWayActivity;
import com.gallenix.activity.member.EditDatumActivity;
import com.gallenix.api.GenericApi;
import com.gallenix.framework.IApplication;
import com.gallenix.im.XmppConnectionUtil;
import com.gallenix.obj.MenuObj;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.IPreferences;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.RoundedAvatarDrawable;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the header rows and the logout button; onClick dispatches on
 * the view id.
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener {
	ExpandableListView lst_product_data;
	protected GenericApi api;
	ImageView activityProfileImg, txt_touxiang, txt_start;
	TextView btn_back, txt_vip, txt_dd;
	IApplication app;
	boolean flag = true;
	LinearLayout img_myaccont, txt_InviteYourFriends, txt_Notice;
	LinearLayout txt_mySweep, txt_mySettings;
	DrawerLayout mDrawerlayout;
	/**
	 * Replaced in onCreateView by the application's menu list. The click listeners index this
	 * list, while the adapter works on its own copy of its entries.
	 */
	List<MenuObj> testdList = new ArrayList<MenuObj>();
	MenuAdapter mMenuAdapter;
	private LinearLayout lin_title;
	int mOrderId = 0;// 订单ID
	private TextView txt_name, txt_sex;
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater
				.inflate(R.layout.layout_menu, container, false);
		app = (IApplication) getActivity().getApplication();

		api = app.getApi();
		lst_product_data = (ExpandableListView) parentView
				.findViewById(R.id.lst_product_data);
		testdList = app.getMenus();
		// The adapter copies the entries at construction, so group and child positions in the
		// listeners below line up with testdList as long as both keep the same order.
		mMenuAdapter = new MenuAdapter(getActivity(), testdList);
		lst_product_data.setAdapter(mMenuAdapter);
		txt_vip = (TextView) parentView.findViewById(R.id.txt_vip);
		txt_start = (ImageView) parentView.findViewById(R.id.txt_start);
		txt_touxiang = (ImageView) parentView.findViewById(R.id.txt_touxiang);
		txt_name = (TextView) parentView.findViewById(R.id.txt_name);
		txt_sex = (TextView) parentView.findViewById(R.id.txt_sex);
		txt_mySweep = (LinearLayout) parentView.findViewById(R.id.txt_mySweep);
		txt_InviteYourFriends = (LinearLayout) parentView
				.findViewById(R.id.txt_InviteYourFriends);
		txt_Notice = (LinearLayout) parentView.findViewById(R.id.txt_Notice);
		txt_mySettings = (LinearLayout) parentView
				.findViewById(R.id.txt_mySettings);

		txt_mySweep.setOnClickListener(this);
		txt_InviteYourFriends.setOnClickListener(this);
		txt_Notice.setOnClickListener(this);
		txt_mySettings.setOnClickListener(this);
		lin_title = (LinearLayout) parentView.findViewById(R.id.lin_title);
		btn_back = (TextView) parentView.findViewById(R.id.btn_back);
		txt_dd = (TextView) parentView.findViewById(R.id.txt_dd);

		lin_title.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		// Opens the member's QR code screen only when a member is set; MyQrcodeActivity reads the
		// member directly.
		txt_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (app.getMember() != null) {
					Intent intent = new Intent(getActivity(),
							MyQrcodeActivity.class);
					startActivity(intent);
				}

			}
		});

		for (int i = 0; i < mMenuAdapter.getGroupCount(); i++) {
			/** 默认展开ExpandableListView的所有子项 */
			lst_product_data.expandGroup(i);
		}

		// Groups with a sub-menu are only expanded or collapsed. A group whose getSubMenuList() is
		// null acts as a leaf entry and launches its target.
		lst_product_data
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// Bounds check, so a position beyond the list is ignored.
						if (testdList != null && testdList.size() > groupPosition) {
							if (testdList.get(groupPosition).getSubMenuList() == null) {
								final MenuObj menuObj = testdList
										.get(groupPosition);
								try {
									if (app.getMember() != null) {
										String data = menuObj.getWindInfo().getData();
										int mid = app.getMember().getId();
										// The URL is rewritten only when it already carries a
										// memberId query. For data page?memberId=5 and member 9,
										// the stripped base page is saved in tempData and data
										// becomes page?memberId=9.
										if(data.contains("?memberId=")){
											int index =data.indexOf("?memberId=");
											data=data.substring(0, index);
											// tempData keeps the first stripped base and is reused
											// on later clicks, so the suffix is replaced each time
											// rather than appended again.
											if(TextUtils.isEmpty(menuObj.getWindInfo().getTempData())){
												menuObj.getWindInfo().setTempData(data);
												
											}
											menuObj.getWindInfo().setData(
													menuObj.getWindInfo().getTempData()+"?memberId="+ mid);
										// Only entries rewritten above are switched to open in a
										// new web view activity.
										menuObj.getWindInfo().setToNewWebViewActivity(true);}
									}
									// TitleOnClickListener performs the actual navigation for this
									// window info; no view is passed to it.
									new TitleOnClickListener(getActivity(),
											menuObj.getWindInfo())
											.onClick(null);

									// The close is delayed 100 ms so the launch goes first.
									// mDrawerlayout stays null until onResume has run, and then
									// nothing is closed.
									ThreadPoolUtils.handler.postDelayed(
											new Runnable() {
												@Override
												public void run() {
												
													if (mDrawerlayout != null){
														mDrawerlayout
																.closeDrawers();
													}
												}
											}, 100);
								} catch (Exception e) {

								}

							}
						}
						// Returning false lets ExpandableListView handle the click as usual, which
						// expands or collapses the group.
						return false;
					}
				});
		// Child rows follow the same memberId rewrite and launch as leaf groups, reading the entry
		// from the group's sub-menu list, but close the drawer after 500 ms instead of 100.
		lst_product_data
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						if (testdList != null
								&& testdList.size() > groupPosition) {
							// Both the group index and the child index are checked, and a null
							// sub-menu list is skipped.
							if (testdList.get(groupPosition).getSubMenuList() != null
									&& testdList.get(groupPosition)
											.getSubMenuList().size() > childPosition) {
								MenuObj e = (MenuObj) testdList.get(groupPosition).getSubMenuList()
										.get(childPosition);
								
								final MenuObj menuObj = e;
								try {
									if (app.getMember() != null) {
										String data = menuObj.getWindInfo().getData();
										int mid = app.getMember().getId();
										if(data.contains("?memberId=")){
											int index =data.indexOf("?memberId=");
											data=data.substring(0, index);
											if(TextUtils.isEmpty(menuObj.getWindInfo().getTempData())){
												menuObj.getWindInfo().setTempData(data);
												
											}
											menuObj.getWindInfo().setData(
													menuObj.getWindInfo().getTempData()+"?memberId="+ mid);
										menuObj.getWindInfo().setToNewWebViewActivity(true);}
									}
									new TitleOnClickListener(getActivity(),
											menuObj.getWindInfo())
											.onClick(null);
									ThreadPoolUtils.handler.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													if (mDrawerlayout != null){
														mDrawerlayout
																.closeDrawers();
													}
												}
											}, 500);
								} catch (Exception e1) {

								}

							}
						}

						return false;
					}
				});

		return parentView;
	}

	@Override
	public void onResume() {
		// Rebinds the header on every resume, so a login or logout done in another screen shows
		// when the menu comes back.
		bindMember();
		// The host must be a FoodIndexActivity; any other activity makes this cast throw
		// ClassCastException.
		FoodIndexActivity parentActivity = (FoodIndexActivity) getActivity();
		mDrawerlayout = parentActivity.getDrawerLayout();
		super.onResume();
	}

	/**
	 * Rounds the member's avatar, or the tou_03 default, with a corner radius of half its shorter
	 * side; a 120x80 bitmap gets radius 40.
	 */
	void setUserImage() {
		
		Bitmap mBitmap = null;
		if (app.getMember() != null && app.getMember().getAvatar() != null)
			mBitmap = app.getMember().getAvatar();
		else
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.tou_03);
	
		if (mBitmap.getWidth() > mBitmap.getHeight())
			mBitmap = ImageUtil.roundCorners(mBitmap, mBitmap.getHeight() / 2);
		else
			mBitmap = ImageUtil.roundCorners(mBitmap, mBitmap.getWidth() / 2);
		if (txt_touxiang != null)
			txt_touxiang.setImageBitmap(mBitmap);
	}

	/**
	 * 绑定个人信息
	 */
	public void bindMember() {
		RoundedAvatarDrawable avatarDrawable;
		// A non-null member is shown as logged in only when the mobile passes checkPhoneNumber or
		// the loginWay preference is 2 (default -1). Otherwise the else branch below draws the
		// same not-logged-in header as for a null member: default avatar, no sex, VIP or star
		// views, and txt_dd visible.
		if (app.getMember() == null) {
			
			// Avatar failures are swallowed so the text and visibility updates below still run.
			try {
				avatarDrawable = new RoundedAvatarDrawable(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.tou_03));
				txt_touxiang.setImageDrawable(avatarDrawable);
			} catch (Exception e) {
				;
			}
			txt_name.setText("尚未登录");
			txt_sex.setText("");
			txt_sex.setVisibility(View.GONE);
			txt_vip.setVisibility(View.GONE);
			txt_start.setVisibility(View.GONE);
			txt_dd.setVisibility(View.VISIBLE);
		}else {
			//检测是否用手机号登录或 loginWay 为 2，如果不是，则按未登录显示
			if(CheckFormatUtil.checkPhoneNumber(app.getMember().getMobile())||
					(IPreferences.getInstance(getActivity()).getIntData("loginWay",-1)==2 ) ){
			// A blank name shows the prompt to set a nickname. A null name leaves the previous
			// text in place.
			if (app.getMember().getName() != null) {
				if (txt_name == null || app.getMember().getName().trim().equals("")) {
					txt_name.setText("请您设置昵称");
				}else {
					txt_name.setText(app.getMember().getName());
				}
				
			}
			// A sex value of 1 shows the male label; any other value, null included, shows the
			// female label.
			if (app.getMember().getSex() != null
					&& app.getMember().getSex().equals(1)) {
				txt_sex.setText(getString(R.string.profile_sex_man));
			} else {
				txt_sex.setText(getString(R.string.profile_sex_women));
			}

			try {
				// The photo is looked up in the application's memory bitmap cache by its photo
				// key. A cache miss falls back to tou_03 and is not loaded here.
				Bitmap mBitmap = (Bitmap) app.getBitmapCache()
						.getFromMemoryCache(app.getMember().getPhoto());
				if (mBitmap == null) {
					mBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.tou_03);
				}
				avatarDrawable = new RoundedAvatarDrawable(mBitmap);
				txt_touxiang.setImageDrawable(avatarDrawable);
			} catch (Exception e) {
				;
			}
		
			txt_dd.setVisibility(View.GONE);
			txt_sex.setVisibility(View.VISIBLE);
			txt_vip.setVisibility(View.VISIBLE);
			txt_start.setVisibility(View.VISIBLE);
		
			}else{
				try {
					avatarDrawable = new RoundedAvatarDrawable(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.tou_03));
					txt_touxiang.setImageDrawable(avatarDrawable);
				} catch (Exception e) {
					;
				}
				txt_name.setText("尚未登录");
				txt_sex.setText("");
				txt_sex.setVisibility(View.GONE);
				txt_vip.setVisibility(View.GONE);
				txt_start.setVisibility(View.GONE);
				txt_dd.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Groups are the top-level MenuObj entries, and children come from each group's
	 * getSubMenuList(), where null counts as no children.
	 */
	public class MenuAdapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;
		/**
		 * The adapter's own list. The constructor and refresh both clear it before copying, so a
		 * null argument leaves it empty.
		 */
		List<MenuObj> list = new ArrayList<MenuObj>();

		public MenuAdapter(Context context, List<MenuObj> list) {
			this.mInflater = LayoutInflater.from(context);

			this.list.clear();
			if (list != null)
				this.list.addAll(list);
		}

		/**
		 * Replaces the adapter's entries and redraws. The fragment's testdList is not touched.
		 */
		public void refresh(List<MenuObj> list) {
			this.list.clear();
			if (list != null)
				this.list.addAll(list);
			notifyDataSetChanged();
		}

		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getSubMenuList().get(childPosition);
		}

		/**
		 * All ids are 0 and hasStableIds returns false, so the list does not track rows by id.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. Because the title
			// is joined to an empty string, a null title prints as the text null.
			convertView = mInflater.inflate(R.layout.child_item, null);
			TextView txt_cash = (TextView) convertView
					.findViewById(R.id.txt_cash);

			MenuObj item = (MenuObj) list.get(groupPosition).getSubMenuList().get(childPosition);
			if (item != null) {
				txt_cash.setText("" + item.getTitle());
			}
	
			return convertView;
		}

		/**
		 * Returns 0 when the group has no sub-menu list, which is what makes leaf groups.
		 */
		public int getChildrenCount(int groupPosition) {
			return (list != null && list.get(groupPosition) != null && list
					.get(groupPosition).getSubMenuList() != null) ? list.get(
					groupPosition).getSubMenuList().size() : 0;
		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		public int getGroupCount() {
			return list.size();
		}

		public long getGroupId(int groupPosition) {
			return 0;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Group rows are recycled; the ViewHolder kept in the view's tag saves repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.group_item, null);
				holder.txt_grouplist = (TextView) convertView
						.findViewById(R.id.txt_grouplist);
				holder.txt_myorder_count = (TextView) convertView
						.findViewById(R.id.txt_myorder_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Drawable img_off;
			// The down arrow shows only when the group is expanded and has at least one child;
			// every other case shows the right arrow.
			if (isExpanded
					&& list.get(groupPosition).getSubMenuList() != null
					&& !list.get(groupPosition).getSubMenuList().isEmpty()) {
				img_off = getResources().getDrawable(R.drawable.arrows_down);
			} else {
				img_off = getResources().getDrawable(R.drawable.arrows_right);
			}

			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size first.
			if (img_off != null) {
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				holder.txt_myorder_count.setCompoundDrawables(null, null,
						img_off, null);
			}

			final MenuObj item = list.get(groupPosition);
			holder.txt_grouplist.setText(item.getTitle());

			// Icons are keyed by item.getIcon() in the shared bitmap cache. On a miss, the bitmap
			// is loaded on the thread pool, then cached and set as the left drawable through
			// ThreadPoolUtils.handler, so it shows once that post runs.
			if (item.getIcon() != null) {
				Bitmap mtempBitmap = (Bitmap) app.getBitmapCache()
						.getFromMemoryCache(item.getIcon());
				Drawable mtempDrawable;
				if (mtempBitmap == null)
					mtempDrawable = null;
				else
					mtempDrawable = new BitmapDrawable(mtempBitmap);
				if (mtempDrawable == null) {
					// Final copy so the background task can reach this row's title view.
					final TextView mTextView = holder.txt_grouplist;
					ThreadPoolUtils.execute(new Runnable() {
						@Override
						public void run() {
							try {
								final Bitmap mBitmap = ImageUtil.loadDrawable(
										getActivity(), item.getIcon());
								ThreadPoolUtils.handler.post(new Runnable() {
									@Override
									public void run() {
										if (mBitmap != null) {
											app.getBitmapCache()
													.addToMemoryCache(
															item.getIcon(),
															mBitmap);
											Drawable mDrawable = new BitmapDrawable(
													mBitmap);
											if (mDrawable != null) {

												// Loaded icons are drawn at a fixed 30x30, the same
												// as icons found in the cache.
												mDrawable.setBounds(0, 0, 30,
														30);

												mTextView
														.setCompoundDrawables(
																mDrawable, null,
																null, null);
											}
										}
									}
								});
							} catch (Exception e) {

							}
						}
					});
				} else {
					mtempDrawable.setBounds(0, 0, 30, 30);

					holder.txt_grouplist.setCompoundDrawables(mtempDrawable,
							null, null, null);
				}
			}
			return convertView;
		}

		public final class ViewHolder {
			public TextView txt_grouplist;
			public TextView txt_myorder_count;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Children must be selectable for the OnChildClickListener above to be called.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * Used only to post checkTimeRunnable with a delay; it handles no messages of its own.
	 */
	@SuppressLint("HandlerLeak")
	private Handler checkTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private Runnable checkTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// 侧边栏打开时关闭侧边栏
			if (mDrawerlayout != null)
				mDrawerlayout.closeDrawers();
		}
	};

	/**
	 * Each case either builds an intent or acts at once. The drawer close is posted at the end in
	 * every case.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.txt_mySweep:
			intent = new Intent(getActivity(), QrSacnDecodeActivity.class);
			break;
		case R.id.btn_back:
			// Logout clears the member, stores signout=1 in the setting_app preferences, closes
			// the XMPP connection and resets the avatar. The header text changes only on the next
			// bindMember call.
			app.setMember(null);
			getActivity()
					.getSharedPreferences(getString(R.string.setting_app),
							Context.MODE_PRIVATE)
					.edit()
					.putInt("signout", 1).commit();
			XmppConnectionUtil.closeConnection();
			if (activityProfileImg != null)
				activityProfileImg.setImageResource(R.drawable.tou_03);
			setUserImage();
			break;
		case R.id.lin_title:
			// Same logged-in test as bindMember: a member with a phone-format mobile or loginWay 2
			// edits the profile, and anyone else is sent to login.
			if (app.getMember() != null && (CheckFormatUtil.checkPhoneNumber(app.getMember().getMobile())||(IPreferences.getInstance(getActivity()).getIntData("loginWay",-1)==2 ))) {
				intent = new Intent(getActivity(), EditDatumActivity.class);
				intent.putExtra("IsMe", true);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.txt_mySettings:
			intent = new Intent(getActivity(), SettingActivity.class);
			break;
		case R.id.txt_InviteYourFriends:
			// Sharing needs a member; without one, the login screen opens instead.
			if (app.getMember() == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
			} else {
				intent = new Intent(getActivity(), ShareWayActivity.class);
			}
			break;

		// txt_Notice has a listener but no case, so it lands here and only closes the drawer.
		default:
			break;
		}

		if (intent != null) {
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and drops the
			// activities above it rather than stacking a copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// When a screen was started, the drawer closes after 500 ms; otherwise it closes at
			// once.
			checkTimeHandler.postDelayed(checkTimeRunnable, 500);
		} else {
			checkTimeHandler.postDelayed(checkTimeRunnable, 0);
		}
	}

}
