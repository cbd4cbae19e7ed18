/*
 * Loads the signed-in member's shop list through the "getShopRecommendList" API and shows it in a
 * pull-to-refresh list, or shows a placeholder and a search button when the list is empty. intView
 * wires the views, starts a looping loading animation and makes the first request. refreshData
 * fetches and parses the list in dobackground, then OnFinished switches between the list and the
 * placeholder and posts message 1 or 2 to the handler. The handler passes shopList to the adapter,
 * ends the pull-to-refresh gesture and stops the animation. onResume and a pull-down gesture
 * repeat the same request.
 */
package com.gallenix.shop;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopFocus  extends IActivity {
	
	private ImageButton img_back;//返回按钮
	private Button  bt_fouch_shop;
	private LinearLayout txt_null;
	private PullToRefreshListView lst_results;
	private ShopAdapter shopListAdapter;
	/**
	 * Replaced as a whole by each non-empty fetch result, then handed to the adapter by the
	 * handler's case 1.
	 */
	List<ShopObj> shopList = new ArrayList<ShopObj>();// 查询的店铺列表
	private RelativeLayout rl_lay;
	private ImageView imageView1;
	private AnimationDrawable animationDrawable;
	/**
	 * Every request asks for offset 0 and at most 50 shops. Pull-up does nothing, so no later page
	 * is ever requested.
	 */
	private Integer mStartPos = 0;
	private Integer mSize = 50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus);
		intView();
	}
	
	private void intView() {
		img_back = (ImageButton) findViewById(R.id.btn_back2);
		imageView1 = (ImageView) findViewById(R.id.img_loading);
	     bt_fouch_shop=(Button) findViewById(R.id.go_attention_shop);
	     bt_fouch_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopFocus.this, ShopSearchResults.class);
				ShopFocus.this.startActivity(intent);
				
			}
		});
		txt_null=(LinearLayout) findViewById(R.id.txt_null);
		// The drawable is set before it is read back, so the cast on the next line gets this
		// resource. If the resource were not an animation list, the cast would throw
		// ClassCastException.
		imageView1.setImageResource(R.drawable.progress_roundlu1);
		Drawable temp = imageView1.getDrawable();
		animationDrawable = (AnimationDrawable) temp;
		
		lst_results = (PullToRefreshListView) findViewById(R.id.lst_results);
		
		imageView1.setVisibility(View.VISIBLE);
		animationDrawable.start();
		
		// Without a member no request is made. Message 2 only stops the animation that was just
		// started.
		if (app.getMember() != null) {
			refreshData();
		} else {
			handler.sendEmptyMessage(2);
		}

		
		ListView actualListView = lst_results.getRefreshableView();

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopFocus.this, ShopDetailActivity.class);
				// The adapter's item id is used as the shop id. An id of -1 leaves the extra out,
				// so the detail screen opens without "shopId". The cast to int keeps only the low
				// 32 bits of the long id.
				if(actualListView.getAdapter().getItemId(position)!=-1)
					intent.putExtra("shopId", (int)actualListView.getAdapter().getItemId(position));
				ShopFocus.this.startActivity(intent);
			}
		});
		//下拉刷新
		// 设置下拉刷新的监听器
		lst_results.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.rotate));
		
		// The arguments (true, false) select only the header layout, so these labels apply to the
		// pull-down gesture and not to the footer.
		lst_results.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		lst_results.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
		lst_results.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ShopFocus.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The spinner restarts on each pull. The handler stops it whether the fetch finds
				// data or not.
				imageView1.setVisibility(View.VISIBLE);
				animationDrawable.start();
				if (app.getMember() != null) {
					refreshData();
				} else {
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//不加载更多数据
			}
		});
		
		shopListAdapter=new ShopAdapter(this,app);
		lst_results.setAdapter(shopListAdapter);
		shopListAdapter.notifyDataSetChanged();
		
		
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
           finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (app.getMember() != null) {
			refreshData();
		}
	}
	
	
	
	public void refreshData() {
		ThreadPoolUtils.execute(new IRunnable<List<ShopObj>>() {
			@Override
			public void OnFinished(List<ShopObj> t) {
				// A null result, which is what a failed response gives, is handled the same way as
				// an empty list.
				if( t!=null && !t.isEmpty() && t.size() >0){
					shopList = t;
					bt_fouch_shop.setVisibility(View.GONE);
					txt_null.setVisibility(View.GONE);
					lst_results.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(1);
				}else{
					bt_fouch_shop.setVisibility(View.VISIBLE);
					txt_null.setVisibility(View.VISIBLE);
					lst_results.setVisibility(View.GONE);
					handler.sendEmptyMessage(2);
				}

			}

			@Override
			public List<ShopObj> dobackground() {
				Response resp = app.getApi().call(BaseApi.MEMBER_URL,
						"shopApi", "getShopRecommendList", 
						new Argument("pos",mStartPos),
						new Argument("size",mSize),
						new Argument("memberId", app.getMember().getId()));
				// Only a successful response is parsed, as a JSON array of ShopObj using a Gson
				// TypeToken.
				if(resp.isSuccess()){
					Type type = new TypeToken<List<ShopObj>>() {
					}.getType();
					List<ShopObj> result = JsonUtil.fromJson(resp.getResultJson(), type);
					return result;
				}else{
					return null;
				}
			}
		});
	}

	/**
	 * Message 1 means data arrived and must be shown. Message 2 means no data or no member. Both
	 * cases end the refresh gesture and stop the animation, so the spinner never stays on after
	 * either outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 1:
            shopListAdapter.refresh(shopList);
            lst_results.onRefreshComplete();
			imageView1.setVisibility(View.GONE);
			animationDrawable.stop();
			break;
            case 2:
			lst_results.onRefreshComplete();
			imageView1.setVisibility(View.GONE);
			animationDrawable.stop();
		   break;
			}
			
			

		};
	};


}
