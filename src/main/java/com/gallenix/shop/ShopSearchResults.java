/*
 * Shows shop search results for a keyword, narrowed by a four-tab filter bar: distance or region
 * or business circle, shop type, sort order and discount. onCreate reads the keyword and builds
 * views and menus in intView, then refreshData resets paging and starts GetNearShopsTask, which
 * sends the current filter fields to the getNearShops call and feeds the adapter. Filter
 * listeners, pull-to-refresh handlers and the search button all change shared fields (mCitValue,
 * mRegion, shopType, sortType, discount, mKeyword) before reloading, so each request reads
 * whatever filter state is current at that moment. Favourite shops and the shop type menu load on
 * a thread pool and update the adapter and second tab when they finish.
 */
package com.gallenix.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.libs.expand.view.ExpandTabView;
import com.gallenix.libs.expand.view.OnSelectListener;
import com.gallenix.libs.expand.view.ViewExpand;
import com.gallenix.libs.expand.view.ViewList;
import com.gallenix.obj.CityObj;
import com.gallenix.obj.RegionObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.LocationPoint;
import com.gallenix.util.LocationUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchResults extends IActivity {

	private ImageView img_back;// 返回
	private TextView txt_searh;// 搜索按钮
	private TextView edt_search;// 搜索内容
	private PullToRefreshListView lst_results;// 附近商圈列表
	/**
	 * Rows currently given to the adapter; a fresh load replaces the list object, a pull-up load
	 * appends to it.
	 */
	List<ShopObj> shopList = new ArrayList<ShopObj>();
	private ShopAdapter shopListAdapter;
	/**
	 * True only during a pull-up load; onPostExecute uses it to choose append or replace, and
	 * refreshData clears it.
	 */
	private boolean mGetMore = false;
	/**
	 * Cleared once paging ends; while false, doInBackground returns null without calling the API
	 * until refreshData sets it again.
	 */
	private boolean mHasMore = true;
	/**
	 * Offset sent as "pos"; grows by the size of each non-empty page, e.g. 0, then 20, then 40
	 * after two full pages.
	 */
	private Integer mStartPos = 0;
	private Integer mSize = 20;
	private ExpandTabView expandTabView;
	private ViewList viewSecond;
	private ViewList viewThird;
	private ViewList viewEnd;
	private ViewList viewfirst;
	/**
	 * Replaced by ShopActivity.city when that is non-null, and compared with the located city to
	 * decide between coordinates and a city name in requests.
	 */
	private String mCity = "附近的";// 获取本城市值 value ,上级返回值
	private String mBusinessCircle;
	private String mRegion;
	private Integer sortType = 0;
	private Integer shopType = 0;
	private Integer hotValue = 0;
	/**
	 * -1 matches the "全部" entry of mDiscountDic, so the first request carries the same value as
	 * choosing that entry.
	 */
	private Integer discount = -1;
	private String mKeyword;
	/**
	 * Sent as "inShopWifi"; this class never reassigns it.
	 */
	private String mWifiSSID = "";
	private LinearLayout layout_load_err1;
	private Button btn_res_loading;
	private ImageView img_err;
	private TextView txt_load_err1;
	long time = 0;
	private ImageView imageView1;// 加载进度条图标
	private AnimationDrawable animationDrawable;
	private LocationPoint loc;
	/**
	 * Each dictionary backs one menu: a menu position indexes the same position here, except the
	 * type menu, which is offset by one.
	 */
	List<DicObj> mCityDic = new ArrayList<DicObj>();
	List<DicObj> mTypeDic = new ArrayList<DicObj>();
	List<DicObj> mDiscountDic = new ArrayList<DicObj>();
	List<DicObj> mHotDic = new ArrayList<DicObj>();
	private List<String> menuData;
	private List<String> menuTypes;
	private List<String> menuDis;
	private List<String> menuHot;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Radius sent as "m". 50000 acts as the default: when a request with it finds no shops,
	 * doInBackground switches it to -1 and repeats the request.
	 */
	private Integer mCitValue = 50000;
	/**
	 * Once this holds a non-empty list, refreshData stops requesting favourites again.
	 */
	List<ShopObj> recommedShopList = new ArrayList<ShopObj>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.shop_search_results);
		mKeyword = getIntent().getStringExtra("Keyword");
		// intView must run before refreshData, since loadIng uses imageView1 and
		// animationDrawable, which intView sets.
		intView();
		loc = app.getLocation();
		refreshData();
	}

	private void intView() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_searh = (TextView) findViewById(R.id.txt_searh);
		edt_search = (TextView) findViewById(R.id.edt_search);
		layout_load_err1 = (LinearLayout) findViewById(R.id.layout_load_err1);
		btn_res_loading = (Button) findViewById(R.id.btn_res_loading);
		txt_load_err1 = (TextView) findViewById(R.id.txt_load_err1);
		img_err = (ImageView) findViewById(R.id.img_err);
		imageView1 = (ImageView) findViewById(R.id.img_loading);
		// 创建动画
        imageView1.setImageResource(R.drawable.progress_roundlu1);  
        //获取imageview中设置的图片  
        Drawable temp = imageView1.getDrawable();  
        // The cast holds only while progress_roundlu1 is an animation drawable; any other resource
        // would throw here.
        animationDrawable = (AnimationDrawable) temp;
		lst_results = (PullToRefreshListView) findViewById(R.id.lst_results);
		menuData = new ArrayList<String>();
		menuTypes = new ArrayList<String>();
		menuDis = new ArrayList<String>();
		menuHot = new ArrayList<String>();
		mCityDic.clear();
		menuData.clear();
		// Shares ShopActivity's static list until loadShopTypes assigns a newly parsed one.
		mTypeDic = ShopActivity.mTypeDic;
		if (ShopActivity.city!=null) {
			mCity = ShopActivity.city;
		}
		// Distance steps of 500 to 5000 are offered only when the located city equals the selected
		// city; with no located city, the same test is made against "广州市". In every other case the
		// menu holds just "全部" with value -1.
		if (app.getLocation().getCity()!=null) {
			if (app.getLocation().getCity().equals(ShopActivity.city)) {
				mCityDic.add(new DicObj(0, "全部", -1));
				mCityDic.add(new DicObj(1, "500米", 500));
				mCityDic.add(new DicObj(2, "1000米", 1000));
				mCityDic.add(new DicObj(3, "2000米", 2000));
				mCityDic.add(new DicObj(4, "5000米", 5000));
				for (int i = 0; i < mCityDic.size(); i++) {
					menuData.add(mCityDic.get(i).getName());
				}
			}else {
				mCityDic.add(new DicObj(0, "全部", -1));
				for (int i = 0; i < mCityDic.size(); i++) {
					menuData.add(mCityDic.get(i).getName());
				}
			}
		}else {
			if ("广州市".equals(ShopActivity.city)) {
				mCityDic.add(new DicObj(0, "全部", -1));
				mCityDic.add(new DicObj(1, "500米", 500));
				mCityDic.add(new DicObj(2, "1000米", 1000));
				mCityDic.add(new DicObj(3, "2000米", 2000));
				mCityDic.add(new DicObj(4, "5000米", 5000));
				for (int i = 0; i < mCityDic.size(); i++) {
					menuData.add(mCityDic.get(i).getName());
				}
			}else {
				mCityDic.add(new DicObj(0, "全部", -1));
				for (int i = 0; i < mCityDic.size(); i++) {
					menuData.add(mCityDic.get(i).getName());
				}
			}
		}
		
		//获得商户类型
		loadShopTypes();
		//获得排序值
		
			mHotDic.add(new DicObj(0, "智能排序", 0));
			mHotDic.add(new DicObj(1, "离我最近", 1));
			mHotDic.add(new DicObj(2, "好评优先", 2));
			mHotDic.add(new DicObj(3, "人气最高", 3));
			mHotDic.add(new DicObj(4, "折扣最大", 4));
			for (int i = 0; i < mHotDic.size(); i++) {
				menuHot.add(mHotDic.get(i).getName());
			}
		
		//获得是否有优惠值
		
			mDiscountDic.add(new DicObj(0, "全部", -1));
			mDiscountDic.add(new DicObj(1, "有优惠", 1));
			mDiscountDic.add(new DicObj(2, "无优惠", 0));
			for (int i = 0; i < mDiscountDic.size(); i++) {
				menuDis.add(mDiscountDic.get(i).getName());
			}
		viewfirst = new ViewList(this, menuData);
		viewfirst.setOnSelectListener(new OnSelectListener() {

			@Override
			public void OnSelectListener(int position) {
				expandTabView.onPressBack();
				// E.g. position 2 sets a radius of 1000; the "全部" row sets -1 and resets the tab
				// title to "附近".
				mCitValue = mCityDic.get(position).getValue();
				if (mCityDic.get(position).getName().endsWith("全部")) {
				expandTabView.setTitle("附近", 0);
				}else {
					expandTabView.setTitle(mCityDic.get(position).getName(), 0);
				}
				refreshData();
			}

			@Override
			public void OnSelectListener(int groudposition, int child) {

			}
		});

		viewSecond = new ViewList(this, menuTypes);
		viewSecond.setOnSelectListener(new OnSelectListener() {

			@Override
			public void OnSelectListener(int position) {
				try {
					expandTabView.onPressBack();
					// Position 0 is the "全部" entry that loadShopTypes puts first, so later rows
					// are offset by one: position 3 reads mTypeDic.get(2). Any exception is
					// swallowed, and the reload below still runs.
					if (position == 0) {
						shopType = null;
						expandTabView.setTitle("美食", 1);
					} else {
						shopType = mTypeDic.get(position-1).getId();
						expandTabView.setTitle(mTypeDic.get(position-1).getName(), 1);
					}
				} catch (Exception e) {
					
				}
					refreshData();
			}

			@Override
			public void OnSelectListener(int groudposition, int child) {

			}
		});

		viewThird = new ViewList(this, menuHot);
		viewThird.setOnSelectListener(new OnSelectListener() {

			@Override
			public void OnSelectListener(int position) {
				expandTabView.onPressBack();
				sortType = mHotDic.get(position).getValue();
				if (mHotDic.get(position).getName().endsWith("全部")) {
					expandTabView.setTitle("排序", 2);
					}else {
						expandTabView.setTitle(mHotDic.get(position).getName(), 2);
					}
				refreshData();
			}

			@Override
			public void OnSelectListener(int groudposition, int child) {

			}
		});

		viewEnd = new ViewList(this, menuDis);
		viewEnd.setbackgroud(R.drawable.choose);
		viewEnd.setOnSelectListener(new OnSelectListener() {

			@Override
			public void OnSelectListener(int position) {
				expandTabView.onPressBack();
				discount = mDiscountDic.get(position).getValue();
				if (mDiscountDic.get(position).getName().endsWith("全部")) {
					expandTabView.setTitle("筛选", 3);
				}else {
					expandTabView.setTitle(mDiscountDic.get(position).getName(), 3);
				}
				refreshData();
			}

			@Override
			public void OnSelectListener(int groudposition, int child) {

			}
		});
		// Top level of the area tab: "附近" and "推荐商圈" open second-level lists, and every later
		// entry is a region name for mCity.
		final ArrayList<String> mTextArray0 = new ArrayList<String>();
		mTextArray0.add("附近");
		mTextArray0.add("推荐商圈");
		String param = mCity != null?mCity:"";
		ArrayList<String> mRegions = getRegions(param);
		mTextArray0.addAll(mRegions);
		final ArrayList<String> mTextArray1 = new ArrayList<String>();
		mTextArray1.add("2千米");
		mTextArray1.add("3千米");
		mTextArray1.add("5千米");
		mTextArray1.add("10千米");
		mTextArray1.add("全部");
		final ArrayList<String> mTextArray2 = new ArrayList<String>();
		mTextArray2.add("全部");
		mTextArray2.add("东圃");
		mTextArray2.add("花城汇/高德置地");
		mTextArray2.add("市桥");
		mTextArray2.add("科学城/萝岗高德汇");
		mTextArray2.add("天河客运站");
		mTextArray2.add("棠下");
		// Only group 0 gets children up front; group 1 is filled by reFresh when it is selected.
		SparseArray<List<String>> children = new SparseArray<List<String>>();
		children.append(0, mTextArray1);
		final ViewExpand areaView = new ViewExpand(getApplicationContext(),
				mTextArray0, children);
		areaView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void OnSelectListener(int position) {
				// Positions 0 and 1 only swap the second-level list; any other position picks a
				// region, closes the panel and reloads.
				if (position == 0) {
					areaView.reFresh(mTextArray1);
					Log.d("lzb", "position" + position);
				} else if (position == 1) {
					areaView.reFresh(mTextArray2);
					Log.d("lzb", "position" + position);
				} else {
					mRegion = mTextArray0.get(position);
					areaView.reFresh(null);// 把最后一级listview清空
					expandTabView.onPressBack();// 关闭
					Log.d("lzb", "position" + position);
					refreshData();
				}
			}

			@Override
			public void OnSelectListener(int groudposition, int child) {
				// Children of group 0 map to radii 2000, 3000, 5000, 10000 and -1, each clearing
				// the region so distance alone applies.
				if (groudposition == 0) {
					switch (child) {
					case 0:
						mRegion = "";
						mCitValue=2000;
						break;
					case 1:
						mRegion = "";
						mCitValue=3000;
						break;
					case 2:
						mRegion = "";
						mCitValue=5000;
						break;
					case 3:
						mRegion = "";
						mCitValue=10000;
						break;
					case 4:
						mRegion = "";
						mCitValue=-1;
						break;
					default:
						break;
					}

				} else if (groudposition == 1) {
					// Stored even when the child is "全部"; doInBackground leaves businessCircle out
					// of the request for that value.
					mBusinessCircle = mTextArray2.get(child);
				}
				expandTabView.onPressBack();
				refreshData();
				Log.d("lzb", "groudposition" + groudposition + "child" + child);
			}
		});

		mViewArray.add(areaView);
		mViewArray.add(viewSecond);
		mViewArray.add(viewThird);
		mViewArray.add(viewEnd);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("附近");
		mTextArray.add("美食");
		mTextArray.add("排序");
		mTextArray.add("筛选");

		// Titles and views must stay in the same order, because setTitle and the button listener
		// address tabs by index 0 to 3.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

					@Override
					public void onClick(int selectPosition) {
						switch (selectPosition) {
						case 0:
							expandTabView.setTitle(0, Color.parseColor("#ff6600"));;
							break;
						case 1:
							// Opening the type tab retries loading types if the menu is still
							// empty.
							selectTypes();
							expandTabView.setTitle(1, Color.parseColor("#ff6600"));
							break;
						case 2:
							expandTabView.setTitle(2, Color.parseColor("#ff6600"));;
							break;
						case 3:
							expandTabView.setTitle(3, Color.parseColor("#ff6600"));
							break;
						default:
							break;
						}

					}
				});
		if (!TextUtils.isEmpty(mKeyword)) {
			edt_search.setText(mKeyword);
		}
		txt_searh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A non-empty keyword is saved to history and searched here; an empty one sends
				// the user back to the search screen, reusing it via CLEAR_TOP.
				mKeyword = edt_search.getText().toString().trim();
				if (!TextUtils.isEmpty(mKeyword)) {
					save();
					refreshData();
				} else {
					Intent intent = new Intent(ShopSearchResults.this,
							ShopSearchActivtiy.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		edt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopSearchResults.this,
						ShopSearchActivtiy.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		final ListView actualListView = lst_results.getRefreshableView();
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopSearchResults.this,
						ShopDetailActivity.class);
				// An item id of -1 leaves out the shopId extra, so the detail screen opens without
				// one.
				if (actualListView.getAdapter().getItemId(position) != -1) {
					intent.putExtra("shopId", (int) actualListView.getAdapter()
							.getItemId(position));
				}
				startActivity(intent);
			}
		});
		// Pull-down runs refreshData, which restarts from offset 0; pull-up sets mGetMore and
		// calls loadIng directly, so mStartPos carries on from the last page.
		lst_results.setMode(PullToRefreshBase.Mode.BOTH);
		lst_results.getLoadingLayoutProxy(true, false).setPullLabel("");
		lst_results.getLoadingLayoutProxy(true, false).setReleaseLabel("");
		lst_results.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		lst_results.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以显示更多...");
		lst_results
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								ShopSearchResults.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mGetMore = true;
						loadIng();
					}
				});
		// The adapter must exist before loadrecommed finishes, since its callback calls
		// setRecommend and onPrompt on it.
		shopListAdapter = new ShopAdapter(this, app);
		loadrecommed();
		lst_results.setAdapter(shopListAdapter);
		shopListAdapter.notifyDataSetChanged();
		// Tapping the empty or error layout hides it and reloads with the current filters.
		layout_load_err1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				layout_load_err1.setVisibility(View.GONE);
				refreshData();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Fetches the first 20 favourite shops on a thread pool and passes them to the adapter's
	 * recommended section.
	 */
	public void loadrecommed() {
		ThreadPoolUtils.execute(new IRunnable<List<ShopObj>>() {

			@Override
			public void OnFinished(List<ShopObj> arg) {
				// A null result leaves the previous list and adapter untouched, and onPrompt still
				// runs.
				if (arg != null) {
					recommedShopList.clear();
				}
				if (arg != null) {
					shopListAdapter.setRecommend(arg);
					// Keeping the returned list stops refreshData from calling this again unless
					// the list is empty.
					recommedShopList = arg;
				}
				onPrompt();
			}

			@Override
			public List<ShopObj> dobackground() {
				Response resp = app.getApi().call(
						BaseApi.MEMBER_URL,
						"shopApi",
						"getFavShops",
						new Argument("pos", 0),
								new Argument("size", 20));
				List<ShopObj> list = null;
				if (resp.isSuccess()) {
					Type type = new TypeToken<List<ShopObj>>() {
					}.getType();
					list = JsonUtil.fromJson(resp.getResultJson(), type);
					return list;
				}
				return null;
			}
		});
	}

	/**
	 * Keeps search history as one comma-separated string under "history"; when nothing is stored,
	 * the default text becomes the first item. E.g. stored "a,b," plus "c" gives "a,b,c,", while
	 * "b" leaves it unchanged.
	 */
	public void save() {
		String text = edt_search.getText().toString().trim();
		SharedPreferences mysp = getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		String old_text = mysp.getString("history", "暂时没有搜索记录,");
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(text + ",");

		// 判断搜索内容是否已经存在
		if (!text.equals("") && !old_text.contains(text + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
		}
	}

	/**
	 * Starts a fresh first page with the current filters; any exception is ignored.
	 */
	public void refreshData() {
		try {
			mStartPos = 0;
			mGetMore = false;
			mHasMore = true;
		
			if (recommedShopList==null||recommedShopList.isEmpty()) {
				loadrecommed();
			}
			
			loadIng();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Shows the spinner and starts a new task on every call; onPostExecute hides it again.
	 */
	protected void loadIng() {
		imageView1.setVisibility(View.VISIBLE);
		animationDrawable.start();
		new GetNearShopsTask().execute();
	}

	public class GetNearShopsTask extends
			AsyncTask<Void, Void, List<ShopObj>> {

		/**
		 * On a fresh load with no rows yet, the list is hidden until onPostExecute makes it
		 * visible; pull-up loads skip this.
		 */
		protected void onPreExecute() {
			if (imageView1 == null || mGetMore) {
				return;
			}
			if (!mGetMore) {
				if (shopList.size() < 1)
				
				if (shopList.isEmpty()) {
					lst_results.setVisibility(View.GONE);
				}
			}
			super.onPreExecute();
		}

		@Override
		protected List<ShopObj> doInBackground(Void... params) {
			// With paging finished, null goes to onPostExecute, which treats it as an empty page.
			if (!mHasMore) {
				return null;
			}
			String city = mCity;
			List<Argument> args = new ArrayList<Argument>();
			// Both are always -1 and are sent as "takeaway" and "reserve".
			Integer lowMount = -1;
			Integer highMount = -1;
			// Coordinates are sent only when the located city equals mCity; otherwise the city
			// name is sent, so a browsed city other than the device's is searched by name.
			if (loc != null && loc.getCity() != null && city != null
					&& city.equals(loc.getCity())) {
				args.add(new Argument("lng", loc.getLongitude()));
				args.add(new Argument("lat", loc.getLatitude()));
			} else {
				args.add(new Argument("city", city));
			}
			int pos = mStartPos;

			args.add(new Argument("region", mRegion));
			if (mBusinessCircle != null && !mBusinessCircle.equals("全部")) {
				args.add(new Argument("businessCircle", mBusinessCircle));
			}
			args.add(new Argument("t", shopType));
			args.add(new Argument("k", mKeyword));
			args.add(new Argument("m", mCitValue));
			args.add(new Argument("sortType", sortType));
			args.add(new Argument("takeaway", lowMount));
			args.add(new Argument("reserve", highMount));
			args.add(new Argument("discount", discount));
			args.add(new Argument("pos", pos));
			args.add(new Argument("size", mSize));
			// memberId is added only when a member with an id is logged in.
			if (app.getMember()!=null&&app.getMember().getId()!=null) {
				args.add(new Argument("memberId", app.getMember().getId()));
			}
			args.add(new Argument("inShopWifi", mWifiSSID));
			Response resp = app.getApi().call(
					BaseApi.MEMBER_URL,
					"shopApi",
					"getNearShops",
					args.toArray(new Argument[] {}));
			List<ShopObj> list = null;
			if (resp.isSuccess()) {
				Type type = new TypeToken<List<ShopObj>>() {
				}.getType();
				list = JsonUtil.fromJson(resp.getResultJson(), type);
				Log.d("lzb", "shops" + list.size());
				// 默认范围内没有结果时，改为不限范围重新加载
				if (list.size() == 0&&mCitValue==50000) {
					mCitValue=-1;
					mStartPos = 0;
					mGetMore = false;
					return doInBackground(params);
				}
			}else {
				Log.d("lzb", "sh"+resp);
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<ShopObj> result) {
			if (result != null && result.size() > 0) {
				for (ShopObj obj : result) {
					// The value from LocationUtil.getDistance is multiplied by 1000 before it is
					// stored on each shop.
					obj.setDistance(LocationUtil.getDistance(
							loc.getLatitude(), obj.getLat(),
							loc.getLongitude(), obj.getLng()) * 1000);
				}
				mStartPos += result.size();
				// Only a pull-up page shorter than mSize ends paging here; a short first page
				// leaves mHasMore true until the next load returns nothing.
				if (mGetMore) {
					shopList.addAll(result);
					if (result.size() < mSize) {
						mHasMore = false;
					}
				} else {
					shopList = result;
				}
			} else {
				// An empty or failed fresh load clears the rows; in every empty case paging stops.
				if (!mGetMore) {
					shopList.clear();
				}
				mHasMore = false;
			}
			shopListAdapter.refresh(shopList);
			onPrompt();
			// Ends the pull indicator for either direction.
			lst_results.onRefreshComplete();
			if (lst_results.getVisibility() == View.GONE) {
				lst_results.setVisibility(View.VISIBLE);
			}
			imageView1.setVisibility(View.GONE);
			animationDrawable.stop();
			// Shown only for a pull-up whose result is null, i.e. paging had already ended or the
			// call failed. Duration 0 is Toast.LENGTH_SHORT.
			if (mGetMore && result == null) {
				Toast.makeText(ShopSearchResults.this, "没有更多的数据了", 0).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * getShopTypes is called with argument 1; parsing and filling menuTypes run on the background
	 * thread, and only the view refresh happens in OnFinished.
	 */
	public void loadShopTypes() {
		ThreadPoolUtils.execute(new IRunnable<List<String>>() {
			public List<String> dobackground() {
				try {
					Response result = app.getApi().exec(
							BaseApi.MEMBER_URL, "shopApi", "getShopTypes", 1);
					if (result.isSuccess()) {
						Type type = new TypeToken<List<DicObj>>() {
						}.getType();
						mTypeDic = JsonUtil.fromJson(
								result.getResultJson(), type);
						menuTypes.clear();
						// "全部" goes first so menu positions stay one ahead of mTypeDic, matching
						// the offset in the type tab's listener.
						menuTypes.add("全部");
						for (int i = 0; i < mTypeDic.size(); i++) {
							menuTypes.add(mTypeDic.get(i).getName());
						}
						return menuTypes;
					}
				} catch (Exception e) {
					
				}
				
				return null;
			}

			@Override
			public void OnFinished(List<String> arg) {
				if (arg != null) {
					try {
						viewSecond.refresh(menuTypes);
					} catch (Exception e) {
						
					}
					
				}
			}

		});
	}

	/**
	 * Called whenever the type tab opens; it reloads only if no type names have arrived yet.
	 */
	void selectTypes() {
		if (menuTypes == null || menuTypes.isEmpty()) {
			loadShopTypes();
		}
	}

	/**
	 * Stores a bitmap only when the key has no entry, so the first bitmap for a key is kept.
	 */
	@Override
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			app.getBitmapCache().addToMemoryCache(key, bitmap);
		}
	}

	@Override
	public Bitmap getBitmapFromMemCache(String key) {
		return app.getBitmapCache().getFromMemoryCache(key);
	}

	/**
	 * With no rows in the adapter, the error layout becomes the list's empty view with the no_shop
	 * image and blank text; otherwise that layout is hidden.
	 */
	void onPrompt() {
		if (shopListAdapter.getCounts() == 0 ) {
			if (layout_load_err1 != null) {
				img_err.setBackgroundResource(R.drawable.no_shop);
				txt_load_err1.setText("");
				lst_results.setEmptyView(layout_load_err1);
			}
		} else {
			if (layout_load_err1 != null) {
				layout_load_err1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the region values of the first city whose value equals the argument; with no city
	 * list or no match it returns an empty list, so the area tab keeps just its first two entries.
	 */
	public ArrayList<String> getRegions(String city){
		ArrayList<String> result=new ArrayList<String>();
		if(app.getCityList()==null||app.getCityList().isEmpty()||app.getCityList().size()<=0)return result;
		for(CityObj obj:app.getCityList()){
			if(obj.getValue().equals(city)&&obj.getRegions()!=null&&!obj.getRegions().isEmpty()&&obj.getRegions().size()>0){
				for(RegionObj r:obj.getRegions()){
					result.add(r.getValue());
				}
				return result;
			}
		}
		return result;
	}

}
