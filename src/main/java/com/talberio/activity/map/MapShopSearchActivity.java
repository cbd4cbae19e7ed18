/*
 * Lists the shops passed as JSON in the "data" extra and keeps an LRU bitmap cache sized to one
 * eighth of the heap. Other code reads the cache through getCachedBitmap and fills it through
 * cacheBitmap. getStarIcon maps a star count to its drawable.
 */
package com.talberio.activity.map;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopObj;
import com.talberio.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MapShopSearchActivity extends BaseActivity {

	ListView listView;
	ShopSearchAdapter adapter;
	List<ShopObj> shops = new ArrayList<ShopObj>();
	LruCache<String, Bitmap> bitmapCache;

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		this.setContentView(R.layout.map_shop_search);
		listView = (ListView) findViewById(R.id.lst_data);
		adapter = new ShopSearchAdapter(this, this);
		// Cache size: one eighth of the max memory, in KB
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		bitmapCache = new BitmapCache(this, memClass);
		String json = getIntent().getStringExtra("data");
		// Without data, shops stays an empty list and no adapter or item listener is set.
		if (!TextUtils.isEmpty(json)) {
			shops = JsonUtil.fromJson(json,
					new ShopListTypeToken(this).getType());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ShopItemClickListener(this));
		}
		super.initView();
	}

	public Bitmap getCachedBitmap(String key) {
		return bitmapCache.get(key);
	}

	public void cacheBitmap(String key, Bitmap bitmap) {
		// An existing entry is kept, so the first bitmap stored under a key stays.
		if (getCachedBitmap(key) == null) {
			bitmapCache.put(key, bitmap);
		}
	}

	/**
	 * Counts 0 to 5 pick star0 to star5, and any other number also gets star0.
	 */
	int getStarIcon(int num) {
		int icon = R.drawable.star0;
		switch (num) {
		case 0:
			break;
		case 1:
			icon = R.drawable.star1;
			break;
		case 2:
			icon = R.drawable.star2;
			break;
		case 3:
			icon = R.drawable.star3;
			break;
		case 4:
			icon = R.drawable.star4;
			break;
		case 5:
			icon = R.drawable.star5;
			break;
		}
		return icon;
	}
}
