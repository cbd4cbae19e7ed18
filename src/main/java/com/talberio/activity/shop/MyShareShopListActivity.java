/*
 * Lists shops shared with the signed-in member in a pull-to-refresh list, with an add button and
 * sounds on pull. initView reads the application's location, area and member id and builds a
 * bitmap cache. It then hands this activity to ShareShopAdapter, the item and add-button listeners
 * and LoadShareShopsTask, which reach the cache, star mapping and shops list through it. Shops
 * load once in initView and again on each pull.
 */
package com.talberio.activity.shop;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.framework.IApplication;
import com.talberio.obj.ShopObj;
import com.talberio.util.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MyShareShopListActivity extends BaseActivity {
	
	IApplication app;
	LocationInfo userInfo;
	
	PullToRefreshListView listView;
	TextView emptyText;
	Button addButton;
	ShareShopAdapter adapter;
	
	LruCache<String, Bitmap> imageCache;
	
	/**
	 * 0 when no member is signed in.
	 */
	int memberId;
	int areaId;
	
	/**
	 * Package-private like the fields above, so other classes in this package that are given this
	 * activity can read and change the list.
	 */
	List<ShopObj> shops=new ArrayList<ShopObj>();
	
	/**
	 * Maps levels 1 to 5 to their star drawables; any other value, including 0, negatives and
	 * anything above 5, gives star0.
	 */
	int getStarDrawable(int starLevel){
		int star = R.drawable.star0;
		switch (starLevel) {
		case 1:
			star = R.drawable.star1;
			break;
		case 2:
			star = R.drawable.star2;
			break;
		case 3:
			star = R.drawable.star3;
			break;
		case 4:
			star = R.drawable.star4;
			break;
		case 5:
			star = R.drawable.star5;
			break;
		default:
			break;
		}
		return star;
	}
	
	public Bitmap getCachedBitmap(String imgurl){
		return imageCache.get(imgurl);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.my_share_shop_list);
		
		app=(IApplication) getApplication();
		userInfo=app.getLocation();
		areaId=app.getAreaId();
		
		if(app.getMember()!=null)
			memberId=app.getMember().getId();
		else memberId=0;
		
		//最大运行内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		//缓存大小
		final int cacheSize = maxMemory / 8;
		//缓存机制
		imageCache=new LruCache<String, Bitmap>(cacheSize){

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount()/1024;
			}
		};
		
		listView=(PullToRefreshListView) findViewById(R.id.lst_shop);
		emptyText=(TextView) findViewById(R.id.txt_no_data);
		
		adapter=new ShareShopAdapter(this,this);
		
		//item点击
		ListView innerList=listView.getRefreshableView();	
		innerList.setOnItemClickListener(new ShareShopItemClickListener(this));		
				
		//加载事件
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the time of this pull before the reload starts.
				String label = DateUtils.formatDateTime(MyShareShopListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadShops();
			}		
		});
		
		innerList.setAdapter(adapter);
		
		// 下拉提示音
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
		listView.setOnPullEventListener(soundListener);
		
		addButton=(Button) findViewById(R.id.btn_shop_add);
		addButton.setOnClickListener(new ShareShopAddClickListener(this));
				
		loadShops();
		super.initView();
	}
	
	//添加缓存
	public void cacheBitmap(String key,Bitmap bm){
		// Stores only when the key has no bitmap yet, so the first bitmap cached for a URL stays
		// until the cache evicts it.
		if(getCachedBitmap(key)==null)
			imageCache.put(key, bm);
	}
	
	/**
	 * 加载店铺
	 * */
	public void loadShops(){
		// Each call starts a new task; a pull made while a load is still running starts a second
		// one.
		new LoadShareShopsTask(this).execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
