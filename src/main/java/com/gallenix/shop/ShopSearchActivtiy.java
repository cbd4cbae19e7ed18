/*
 * Shop search screen with three lists: hot keywords in a grid, past searches in a list, and
 * shop-name suggestions that update as the user types. Each non-empty text change sends the
 * trimmed keyword to the "getNearShops" API, and the results list replaces the hot/history layout.
 * An empty field brings that layout back. Search button, Enter, hot keyword, suggestion and
 * history taps all start ShopSearchResults with the keyword in the "Keyword" extra, and all but
 * the history tap call save() first. save() appends the keyword to a comma-joined string in the
 * "search_history" preferences. Hot keywords live in the static hotS list and in the app settings
 * preferences, and are refetched from "getHotKeys" when hotS is empty.
 */
package com.gallenix.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.CityObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.city.ListViewAdapter;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShopSearchActivtiy extends IActivity {
	private TextView txt_searh;
	private EditText edt_search;
	private ListView list_view;
	private ListView grid_view2;
	private GridView grid_view;
	private LinearLayout lay;
	private ImageView img_back;
	private TextView txt_clean;
	/**
	 * Hot keyword grid adapter; liAd backs the history list in grid_view2 and listAd backs the
	 * suggestion list in list_view.
	 */
	private MyAdapter myad;
	private LiAdapter liAd;
	private ListAdapter listAd;

	/**
	 * Keyword sent by the latest load(); checked again when its response arrives.
	 */
	private String mKeyword;
	/**
	 * Current suggestions; the list_view click handler reads shop names from it by row position.
	 */
	List<ShopObj> shopList = new ArrayList<ShopObj>();
	/**
	 * Sent with every suggestion request as the "pos" and "size" arguments (0 and 10 as
	 * initialised).
	 */
	int pos = 0;
	int mSize = 10;
	/**
	 * Time in milliseconds of the last Enter-triggered search, used for the 200 ms debounce in
	 * onKey.
	 */
	long time = 0;

	private ArrayList<String> history_list = new ArrayList<String>();
	private SharedPreferences preferences;
	/**
	 * Static, so it is shared by every instance of this screen and outlives one activity; while
	 * non-empty, intView reuses it without a network call.
	 */
	static ArrayList<String> hotS = new ArrayList<String>();
	String[] history_arr;

	/**
	 * Source for searchCity; while it is null searchCity returns null.
	 */
	ArrayList<CityObj> mListItems;
	ListViewAdapter listViewAdapter;
	private ListView mcityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_search);
		intView();
		initDate();
	}

	/**
	 * Binds the city list; a tap sets the app location's city to the tapped CityObj's name and
	 * closes the screen. An exception inside the try swallows the tap, so the screen stays open.
	 */
	private void initDate() {
		mcityList = (ListView) findViewById(R.id.list);
		listViewAdapter = new ListViewAdapter(this);
		mcityList.setAdapter(listViewAdapter);
		mcityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					app.getLocation().setCity(
							((CityObj) mcityList.getAdapter().getItem(arg2))
									.getName());
					finish();
				} catch (Exception e) {
				}
			}
		});
	}

	private void intView() {
		grid_view = (GridView) findViewById(R.id.grid_view);
		grid_view2 = (ListView) findViewById(R.id.grid_view2);
		txt_searh = (TextView) findViewById(R.id.txt_searh);
		edt_search = (EditText) findViewById(R.id.edt_search);
		list_view = (ListView) findViewById(R.id.list_view);
		lay = (LinearLayout) findViewById(R.id.lay);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_clean = (TextView) findViewById(R.id.txt_clean);
		// Suggestions stay hidden until text is typed.
		list_view.setVisibility(View.GONE);
		edt_search.setFocusable(true);
		edt_search.setFocusableInTouchMode(true);
		edt_search.requestFocus();

		// History is one comma-joined string; the default is the placeholder plus a comma, so
		// split yields a single placeholder entry when nothing is saved.
		SharedPreferences mysp = getSharedPreferences("search_history", 0);
		String old_text = mysp
				.getString("history", "暂时没有搜索记录" + ",");
		String[] history_arr = old_text.split(",");

		myad = new MyAdapter(this);
		grid_view.setAdapter(myad);
		myad.notifyDataSetChanged();
		// Cached hot keywords are shown at once from preferences, e.g. "a,b,c" gives three
		// entries, and then a fresh list is requested.
		if (hotS == null || hotS.isEmpty()) {
			String hotString;
			int i;
			preferences = getSharedPreferences(
					getString(R.string.setting_app), 0);
			hotString = preferences.getString("hotkeyword", null);
			if (hotString != null) {
				String[] hot = hotString.split(",");
				for (i = 0; i < hot.length; i++) {
					hotS.add(hot[i]);
				}
				myad.setHotDate(hotS);
			}
			loadgHotKeys();
		} else {
			myad.setHotDate(hotS);
		}
		liAd = new LiAdapter(this);
		grid_view2.setAdapter(liAd);
		history_list = new ArrayList<String>();
		// setDate copies the whole list on each pass, so only the last call matters for the final
		// content.
		for (int i = 0; i < history_arr.length; i++) {
			history_list.add(history_arr[i]);
			liAd.setDate(history_list);
		}
		liAd.notifyDataSetChanged();
		listAd = new ListAdapter(this);
		list_view.setAdapter(listAd);
		listAd.notifyDataSetChanged();
		grid_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter shows size-1 rows when real entries exist, so arg2 runs up to size-2
				// and arg2+1 stays within history_list.
				if (1 < history_list.size()) {
					if (history_list.get(arg2).toString() != null) {
						// the first stored entry is the placeholder hidden by the adapter
						edt_search.setText(history_list.get(arg2 + 1));
						Intent intent = new Intent(ShopSearchActivtiy.this,
								ShopSearchResults.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Keyword", history_list.get(arg2 + 1));
						startActivity(intent);
					}
				}

			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The name is set before save() so that save stores this shop name. setText also
				// fires the TextWatcher, which issues another load().
				edt_search.setText(shopList.get(arg2).getName());
				Intent intent = new Intent(ShopSearchActivtiy.this,
						ShopSearchResults.class);
				save();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Keyword", shopList.get(arg2).getName());
				startActivity(intent);
			}
		});
		txt_searh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-blank input searches; otherwise a toast asks for a shop name.
				if (!TextUtils.isEmpty(edt_search.getText().toString().trim())) {
					Intent intent = new Intent(ShopSearchActivtiy.this,
							ShopSearchResults.class);
					save();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Keyword", edt_search.getText().toString()
							.trim());
					startActivity(intent);
				} else {
					toast("请输入店名");
				}
			}
		});

		edt_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Runs for every key event; Enter with an empty field also clears the field and
				// the match list.
				String mString = edt_search.getText().toString().trim();
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& !TextUtils.isEmpty(mString)) {
					Date date = new Date();
					// ignore the second event of the same key press
					if (date.getTime() - time >= 200) {
						time = date.getTime();
						save();
						Intent intent = new Intent(ShopSearchActivtiy.this,
								ShopSearchResults.class);
						intent.putExtra("Keyword", mString);
						startActivity(intent);
						// Unlike the other search paths, this one closes the search screen and
						// sets no CLEAR_TOP flag.
						finish();
					}
				} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					edt_search.setText("");
					shopList.clear();
					listAd.setShopDate(shopList);
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
		txt_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The in-memory list is reset to a placeholder entry for display. editor.clear()
				// removes every key in "search_history", so the next read falls back to the
				// default placeholder.
				history_list.clear();
				history_list.add("暂时没有搜索数据");
				liAd.setDate(history_list);
				SharedPreferences sp = getSharedPreferences("search_history", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				liAd.notifyDataSetChanged();
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.equals("请输入店名")) {
					mKeyword = "";
					list_view.setVisibility(View.GONE);
					lay.setVisibility(View.VISIBLE);
					listAd.notifyDataSetChanged();
					liAd.notifyDataSetChanged();
					myad.notifyDataSetChanged();
				}
				// Every non-empty change issues a request. Clearing the field empties the
				// suggestions and restores the hot/history layout.
				if (!TextUtils.isEmpty(s)) {
					mKeyword = edt_search.getText().toString().trim();
					load();
				} else {
					shopList.clear();
					list_view.setVisibility(View.GONE);
					lay.setVisibility(View.VISIBLE);
					listAd.notifyDataSetChanged();
					liAd.notifyDataSetChanged();
					myad.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Back closes the screen; other keys return false and are not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	/**
	 * The text is written only if it is non-empty and not already stored; new entries go at the
	 * end. Example: old "P,shoes," with text "bag" checks ",P,shoes," for ",bag," and stores
	 * "P,shoes,bag,"; text "shoes" matches and nothing is written. The leading comma lets the
	 * first entry match as well.
	 */
	public void save() {
		String text = edt_search.getText().toString().trim();
		SharedPreferences mysp = getSharedPreferences("search_history", 0);
		String old_text = mysp
				.getString("history", "暂时没有搜索记录" + ",");
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(text + ",");
		// 判断搜索内容是否为空或该内容是否存在
		if (!text.equals("") && !("," + old_text).contains("," + text + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
		}
	}

	/**
	 * Caches the row's name TextView in the view tag; all three adapters use it.
	 */
	public class ItemHolder {
		TextView txt_name;

	}

	/**
	 * Orders cities by their pinyin strings, ascending by String.compareTo.
	 */
	Comparator<CityObj> comparator = new Comparator<CityObj>() {

		@Override
		public int compare(CityObj lhs, CityObj rhs) {

			String pin1 = lhs.getPinyin();
			String pin2 = rhs.getPinyin();
			int flag = pin1.compareTo(pin2);
			if (flag == 0) {
				flag = pin1.compareTo(pin2);
			}
			return flag;
		}

	};

	/**
	 * Case-insensitive substring match on name or pinyin, sorted by the comparator. Example: "BEI"
	 * matches pinyin "beijing". A null keyword or unloaded city list returns null; no match
	 * returns an empty list.
	 */
	@SuppressLint("DefaultLocale")
	List<CityObj> searchCity(String keyworld) {
		if (keyworld != null && mListItems != null) {
			List<CityObj> temp = new ArrayList<CityObj>();
			for (CityObj obj : mListItems) {
				if ((obj.getName() != null && obj.getName().toLowerCase()
						.contains(keyworld.toLowerCase()))
						|| (obj.getPinyin() != null && obj.getPinyin()
								.toLowerCase()
								.contains(keyworld.toLowerCase()))) {
					temp.add(obj);
				}
			}
			Collections.sort(temp, comparator);
			return temp;
		}
		return null;
	}

	/**
	 * Hot keyword grid; getItem returns the position, and each row's text launches a search
	 * directly.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		private List<String> hotitems = new ArrayList<String>();

		/**
		 * Copies the list into hotitems, so later changes to the caller's list appear only after
		 * another call. It notifies through the outer myad field, which is assigned before any
		 * call.
		 */
		public void setHotDate(List<String> list) {
			hotitems.clear();
			if (list != null) {
				hotitems.addAll(list);
			}
			myad.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return hotitems == null ? 0 : hotitems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_search, null);
				holder.txt_name = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.txt_name.setText(hotitems.get(position).toString());
			// The listener is rebound on each getView, so a recycled view carries its current
			// position.
			holder.txt_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShopSearchActivtiy.this,
							ShopSearchResults.class);// 选中的关键字直接跳转到搜索结果
					edt_search.setText(hotitems.get(position).toString());
					save();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Keyword", hotitems.get(position)
							.toString());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * History list adapter over its own copy of the entries.
	 */
	class LiAdapter extends BaseAdapter {
		private Context context;

		public LiAdapter(Context context) {
			this.context = context;
		}

		private List<String> items = new ArrayList<String>();

		public void setDate(List<String> list) {
			items.clear();
			if (list != null) {
				items.addAll(list);
			}
			liAd.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The placeholder pruning runs inside getCount on every count request, not in setDate.
			if (items != null && items.size() == 0) {

				return 0;
			} else {
				// hide the placeholder once real entries exist
				for (int i = 0; i < items.size(); i++) {
					if (1 < items.size()) {
						if (items.get(i).toString().equals("暂时没有搜索记录")) {
							items.remove(i);
						}
					}
				}
			
				return items.size();
			}

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_results, null);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (items.get(position).toString() != null) {
				// Rows are indented with four spaces; suggestion rows use eight.
				holder.txt_name.setText("    "
						+ items.get(position).toString());
			}
			return convertView;
		}

	}

	/**
	 * Suggestion list adapter; getItem returns the ShopObj at that row.
	 */
	class ListAdapter extends BaseAdapter {
		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
		}

		private List<ShopObj> shopitems = new ArrayList<ShopObj>();

		public void setShopDate(List<ShopObj> list) {
			shopitems.clear();
			if (list != null) {
				shopitems.addAll(list);
			}
			listAd.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shopitems != null && shopitems.size() == 0 ? 0 : shopitems
					.size();
		}

		@Override
		public Object getItem(int position) {
			return shopitems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_results, null);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (shopitems.get(position).getName() != null) {
				holder.txt_name.setText("        "
						+ shopitems.get(position).getName());
			}
			return convertView;
		}
	}

	/**
	 * Requests the hot keyword string. On success it saves the raw string under "hotkeyword" and
	 * rebuilds hotS, e.g. "a,b" gives two keywords. preferences is assigned in intView just before
	 * this call. On failure or a null parse, the existing keywords stay.
	 */
	void loadgHotKeys() {
		ApiTask task = new ApiTask(this, BaseApi.MEMBER_URL, "shopApi",
				"getHotKeys", 1) {
			@Override
			protected void onPostExecute(Response result) {
				String hotK;
				if (result != null && result.isSuccess()) {
					hotK = JsonUtil.fromJson(result.getResultJson(),
							String.class);
					if (hotK != null) {
						SharedPreferences.Editor hoteditor = preferences.edit();
						hoteditor.putString("hotkeyword", hotK);
						hoteditor.commit();
						hotS.clear();

						String[] hot = hotK.split(",");
						for (int i = 0; i < hot.length; i++) {
							hotS.add(hot[i]);
						}
						myad.setHotDate(hotS);
					}
				}
				super.onPostExecute(result);
			}
		};
		task.execute();
	}

	/**
	 * Sends k, pos and size to "getNearShops" and parses the result as a ShopObj list.
	 */
	void load() {
		ApiTask task = new ApiTask(this, BaseApi.MEMBER_URL, "shopApi",
				"getNearShops") {
			@Override
			protected void onPostExecute(Response result) {
				if (result.isSuccess()) {
					Type type = new TypeToken<List<ShopObj>>() {
					}.getType();
					List<ShopObj> found = JsonUtil.fromJson(result.getResultJson(), type);
					shopList = found != null ? found : new ArrayList<ShopObj>();
					// An empty mKeyword discards the results, leaving shopList empty.
					if (mKeyword.equals("")) {
						shopList.clear();
					}
					// A null parse hides the suggestion list. An empty but non-null list still
					// shows the suggestion list, with no rows.
					if (found != null) {
						listAd.setShopDate(shopList);
						list_view.setVisibility(View.VISIBLE);
						lay.setVisibility(View.GONE);
					} else {
						list_view.setVisibility(View.GONE);
						lay.setVisibility(View.VISIBLE);
					}
					listAd.notifyDataSetChanged();
					liAd.notifyDataSetChanged();
					myad.notifyDataSetChanged();
				} else {
					// On failure the result is only logged, and the views stay as they were.
					Log.d("lzb", "result" + result);
				}
				super.onPostExecute(result);
			}
		};
		task.addArguments(new Argument("k", mKeyword),
				new Argument("pos", pos), new Argument("size", mSize));
		task.execute();

	}


	/**
	 * Each time the screen becomes visible it returns to its default state, and history is
	 * reloaded from preferences so searches saved before leaving appear. setText("") also runs the
	 * TextWatcher's empty branch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		edt_search.setText("");
		shopList.clear();
		listAd.setShopDate(shopList);
		list_view.setVisibility(View.GONE);
		lay.setVisibility(View.VISIBLE);
		String[] history_arr = getSharedPreferences("search_history", 0)
				.getString("history", "暂时没有搜索记录" + ",").split(",");
		history_list = new ArrayList<String>();
		for (int i = 0; i < history_arr.length; i++) {
			history_list.add(history_arr[i]);
			liAd.setDate(history_list);
		}
	}

}
