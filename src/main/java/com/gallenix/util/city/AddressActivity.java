/*
 * Lets the user pick a city in three ways: from a hot-city grid, from the full city list that
 * CityDbManager loads, or from the device location. initControls builds the views and fills the
 * list from the local database. It then fills the grid from a static in-memory list, or else from
 * a JSON copy in SharedPreferences followed by a server request that refreshes both. A hot city or
 * a located city sets ShopActivity.city, closes this screen and opens ShopSearchResults. A list
 * row only updates the app location and closes. searchCity filters the loaded rows by name or
 * pinyin and sorts them by pinyin.
 */
package com.gallenix.util.city;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.CityObj;
import com.gallenix.shop.DicObj;
import com.gallenix.shop.ShopActivity;
import com.gallenix.shop.ShopSearchResults;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.interfaces.FinishListener;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市选择
 */
public class AddressActivity extends IActivity
{
	/** 城市列表 */
	List<CityObj> cityList;
	/** 数据加载 */
	ProgressBar prg_loading;
	/** 当前定位地址 */
	TextView txt_city;
	/** 定位 */
	View layout_vt;
	/** 文字列表 */
	LinearLayout lay;
	/** 城市按钮展示列表 */
	GridView grivCity;
	/** 城市按钮适配器 */
	private AddrGriAdapter mGriAdapter;
	/** 城市列表 */
	ListView mListView;
	/** 城市编辑框 */
	EditText mSearchView;
	/** 城市列表项 */
	ArrayList<CityObj> mListItems;
	/** 定义数组连接 */
	ArrayList<Integer> mListSectionPos;
	private myAdapter Listadapter;
	private ListViewAdapter listViewAdapter;
	/** 定义城市缓存 */
	private static List<DicObj> mCityDics = new ArrayList<DicObj>();
	/**
	 * Assigned only on the path that reads the stored hot cities; the request callback writes
	 * through it, so it must be set before the task starts.
	 */
	SharedPreferences preferences = null;

	@Override
	protected void initControls()
	{
		setContentView(R.layout.address_main);
		// Must run first, because it creates Listadapter and mGriAdapter, which are used just
		// below.
		setupViews();

		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<CityObj>();
		// Rows come back ordered by pinyin. The row click handler indexes mListItems by adapter
		// position, so the adapter must hold these rows in this same order.
		mListItems.addAll(CityDbManager.getcity(this));
		Listadapter.setdevice(mListItems);

		if (mCityDics != null && !mCityDics.isEmpty())
		{
			mGriAdapter.setdevice(mCityDics);
		}
		else
		{
			preferences = getSharedPreferences(getString(R.string.setting_app), Context.MODE_PRIVATE);
			String hotString = preferences.getString("hotcities", null);
			// 初始化热门城市数据
			if (hotString != null)
			{
				try
				{
					java.lang.reflect.Type type = new TypeToken<List<DicObj>>()
					{
					}.getType();
					// A stored string that fails to parse falls into the empty catch and leaves
					// the grid unchanged; the network request below still runs.
					List<DicObj> mCityDic = JsonUtil.fromJson(hotString, type);
					mGriAdapter.setdevice(mCityDic);
				}
				catch (Exception e)
				{
				}
			}
			// Runs even after a stored copy was shown, so on success the grid is replaced with the
			// server's list.
			ApiTask task = new ApiTask(this, BaseApi.MEMBER_URL, "shopApi", "getShopCities", 1)
			{
				protected void onPostExecute(Response result)
				{
					if (result.isSuccess())
					{
						java.lang.reflect.Type type = new TypeToken<List<DicObj>>()
						{
						}.getType();
						List<DicObj> mCityDic = JsonUtil.fromJson(result.getResultJson(), type);
						mGriAdapter.setdevice(mCityDic);
						// Cleared before adding, so repeated fetches replace the static list
						// instead of appending duplicates.
						mCityDics.clear();
						mCityDics.addAll(mCityDic);
						SharedPreferences.Editor editor = preferences.edit();
						// The raw JSON is stored rather than the parsed list, because the next
						// start parses this string with the same TypeToken.
						editor.putString("hotcities", result.getResultJson()); // 存入json串
						editor.commit();
					}
					else
					{
						Log.d("lzb", "result" + result);
					}
					super.onPostExecute(result);
				}
			};
			task.execute();
		}
		super.initControls();
	}

	/**
	 * 初始化控件
	 */
	private void setupViews()
	{
		prg_loading = (ProgressBar) findViewById(R.id.dialog_progressBar);
		lay = (LinearLayout) findViewById(R.id.lay);
		txt_city = (TextView) findViewById(R.id.txt_city);
		layout_vt = findViewById(R.id.layout_vt);
		// 热门城市
		grivCity = (GridView) findViewById(R.id.griv_city);
		mGriAdapter = new AddrGriAdapter(this);
		grivCity.setAdapter(mGriAdapter);
		grivCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				try
				{
					// Grid items are DicObj, which the grid adapter is filled with; any exception
					// here leaves the screen open.
					ShopActivity.city = ((DicObj) grivCity.getAdapter().getItem(position)).getName();
					// finish() only schedules the close, so startActivity below still runs from
					// this activity.
					finish();
					Intent intent = new Intent(AddressActivity.this, ShopSearchResults.class);
					startActivity(intent);
				}
				catch (Exception e)
				{
				}
			}
		});
		// 利用listview 展示26个字母
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setVerticalScrollBarEnabled(true);
		Listadapter = new myAdapter(this);
		mListView.setAdapter(Listadapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				try
				{
					// The position maps straight into mListItems, which matches because
					// Listadapter was filled with a copy of the same rows.
					app.getLocation().setCity(mListItems.get(position).getName());
					app.getLocation().setShowAddress(mListItems.get(position).getName());
					finish();
				}
				catch (Exception e)
				{
				}
			}
		});

		initView();
	}

	private void initView()
	{
		txt_city.setText(app.getLocation().getShowAddress());
		layout_vt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				prg_loading.setVisibility(View.VISIBLE);
				FinishListener<BDLocation> listener = new FinishListener<BDLocation>()
				{
					public void finish(BDLocation location)
					{
						Response res = new Response();
						// A fix without a city counts as a failure, the same as no fix, and the
						// screen stays open.
						if (location == null || location.getCity() == null)
						{
							Toast.makeText(getApplicationContext(), "定位失败！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							app.getLocation().setCity(location.getCity());
							app.getLocation().setShowAddress(location.getCity());
							ShopActivity.city = location.getCity();
							app.getLocation().setLatitude(location.getLatitude());
							app.getLocation().setLongitude(location.getLongitude());
							txt_city.setText(location.getCity());
							// 跳至搜索结果页
							AddressActivity.this.finish();
							Intent intent = new Intent(AddressActivity.this, ShopSearchResults.class);
							startActivity(intent);
						}
						// Hidden on both branches, so the spinner shown on click goes away
						// whatever the outcome.
						prg_loading.setVisibility(View.GONE);
					}
				};
				ServiceInterfaceUtil.getLocation(AddressActivity.this, listener);
			}
		});
	}

	/**
	 * 根据用户输入的拼音检索城市数据
	 */
	List<CityObj> searchCity(String arg)
	{
		// Returns null rather than an empty list when there is nothing to search, so callers must
		// check for it.
		if (arg == null || mListItems == null)
		{
			return null;
		}
		List<CityObj> temp = new ArrayList<CityObj>();
		for (CityObj obj : mListItems)
		{
			// Case-insensitive substring match on either field; for example "bei" matches a row
			// whose pinyin is "beijing".
			if ((obj.getName() != null && obj.getName().toLowerCase().contains(arg.toLowerCase())) || (obj.getPinyin() != null && obj.getPinyin().toLowerCase().contains(arg.toLowerCase())))
			{
				temp.add(obj);
			}
		}
		// The comparator calls getPinyin without a null check, so every matched row needs a
		// pinyin.
		Collections.sort(temp, comparator);
		return temp;
	}

	/**
	 * Builds each adapter view, measures it unconstrained, and sums the heights plus the dividers
	 * into the list's own layout params, which it returns; with no adapter it returns null.
	 */
	public ViewGroup.LayoutParams setListViewHeightBasedOnChildren(ListView listView)
	{
		Adapter listAdapter = listView.getAdapter();
		ViewGroup.LayoutParams p = null;
		if (listAdapter == null)
		{
			// pre-condition
			return p;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		p = listView.getLayoutParams();

		// Dividers sit only between rows, so n rows get n-1 of them; for example 3 rows of 40px
		// with a 2px divider give 120 + 4 = 124.
		p.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		return p;
	}

	public class SortIgnoreCase implements java.util.Comparator<String>
	{
		public int compare(String o1, String o2)
		{
			return o1.compareToIgnoreCase(o2);
		}
	}

	/**
	 * 按拼音排序
	 */
	Comparator<CityObj> comparator = new Comparator<CityObj>()
	{

		// Orders by String.compareTo on pinyin, which compares UTF-16 code units case-sensitively.
		@Override
		public int compare(CityObj left, CityObj right)
		{
			String lpinyin = left.getPinyin();
			String rpinyin = right.getPinyin();

			int flag = lpinyin.compareTo(rpinyin);
			if (flag == 0)
				flag = lpinyin.compareTo(rpinyin);
			return flag;
		}
	};

	public static class ViewHolder
	{
		public TextView textView;
	}

	/**
	 * Holds its own copy of the city rows. Rows with a null name act as letter section headers and
	 * get a different layout.
	 */
	private class myAdapter extends BaseAdapter
	{
		LayoutInflater mLayoutInflater;
		List<CityObj> list = new ArrayList<CityObj>();

		myAdapter(Context mContext)
		{
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/** 填充适配器 */
		public void setdevice(List<CityObj> list)
		{
			// Clearing before copying means a null argument empties the adapter instead of
			// failing.
			this.list.clear();

			if (list != null)
			{
				this.list.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				// 没有名称的项为字母分组标题
				switch (list.get(position).getName() == null ? 1 : 0)
				{
					case 0:
						convertView = mLayoutInflater.inflate(R.layout.row_view, null);
						break;
					case 1:
						convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
						break;
				}
				// Both row layouts must contain a TextView with id row_title, or the holder ends
				// up with null.
				holder.textView = (TextView) convertView.findViewById(R.id.row_title);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A header row shows its pinyin in upper case, so a header with pinyin "a" displays
			// "A".
			holder.textView.setText(list.get(position).getName() == null ? list.get(position).getPinyin().toUpperCase() : list.get(position).getName());

			return convertView;
		}
	}
}
