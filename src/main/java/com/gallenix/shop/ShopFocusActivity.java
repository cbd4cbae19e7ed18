/*
 * Shows the member's shop list in a swipe-menu list. Swiping a row reveals one delete action,
 * which asks the server to cancel that shop and removes the row locally. Data is loaded only in
 * onResume, which runs after onCreate, so the first load also happens there. A modal dialog from
 * app is shown while the list loads and while a delete is pending. Both refreshData and
 * deleteMyFocusShop dismiss that dialog when their response is handled.
 */
package com.gallenix.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.gallenix.SwipeMenuListView.SwipeMenu;
import com.gallenix.SwipeMenuListView.SwipeMenuCreator;
import com.gallenix.SwipeMenuListView.SwipeMenuItem;
import com.gallenix.SwipeMenuListView.SwipeMenuListView;
import com.gallenix.api.ApiTask;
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

public class ShopFocusActivity  extends IActivity {
	
	private ImageButton img_back;//返回按钮
	private Button  bt_fouch_shop;
	private LinearLayout txt_null;
	private SwipeMenuListView lst_results;
	private ShopAdapter shopListAdapter;
	List<ShopObj> shopList = new ArrayList<ShopObj>();// 查询的店铺列表
	private Integer mStartPos = 0;
	private Integer mSize = 50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_shops);
		intView();
	}
	
	private void intView() {
		img_back = (ImageButton) findViewById(R.id.btn_back2);

	     bt_fouch_shop=(Button) findViewById(R.id.go_attention_shop);
	     bt_fouch_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopFocusActivity.this, ShopSearchResults.class);
				ShopFocusActivity.this.startActivity(intent);
				
			}
		});
		txt_null=(LinearLayout) findViewById(R.id.txt_null);
		

		
		lst_results = (SwipeMenuListView) findViewById(R.id.lst_results);

		// The adapter's item id is used as the shop id. When it is -1, the detail screen opens
		// without "shopId".
		lst_results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopFocusActivity.this, ShopDetailActivity.class);
				if(lst_results.getAdapter().getItemId(position)!=-1)
					intent.putExtra("shopId", (int)lst_results.getAdapter().getItemId(position));
				ShopFocusActivity.this.startActivity(intent);
			}
		});
		
		// Each row's swipe menu gets exactly one item, so that item's index is always 0 in
		// onMenuItemClick.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				
				// set a icon
				
				deleteItem.setIcon(R.drawable.ic_delete);
				
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		shopListAdapter=new ShopAdapter(this,app);
		// set creator
		lst_results.setMenuCreator(creator);
		lst_results
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						// The position is looked up in the same adapter that later removes it, so
						// the shop id and the removed row refer to the same entry.
						ShopObj shopobj = (ShopObj) shopListAdapter.getItem(position);	
						switch (index) {
						case 0:
							// delete	
							deleteMyFocusShop(shopobj.getId(),position);
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});
		
		
		
		
		lst_results.setAdapter(shopListAdapter);
		shopListAdapter.notifyDataSetChanged();
		
		
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
           finish();
			}
		});
	}
	
	/**
	 * deletePosition is captured at swipe time and used after the server replies, to pick which
	 * row to remove from the adapter.
	 */
	public void deleteMyFocusShop(int id,final int deletePosition){
		
		if (app.getMember() != null) {
			app.showDialog(this);
			ApiTask awardTask = new ApiTask(ShopFocusActivity.this,
					BaseApi.MEMBER_URL, "shopApi","cancleShopRecommend") {
				protected void onPostExecute(Response result) {
					super.onPostExecute(result);
					app.dismissDialog();
					String state = JsonUtil.fromJson(result.getResultJson(),
							String.class);
					Log.i("deleteMyFocusShop state=", "" + state);
					// Only a parsed value equal to "true" counts as success. Anything else,
					// including null, shows the failure toast and keeps the row.
					if("true".equals(state)){
						shopListAdapter.remove(deletePosition);
						// When the last row is removed, the placeholder is shown so the screen
						// does not look blank.
						if(shopListAdapter.shopList.isEmpty()){
							txt_null.setVisibility(View.VISIBLE);
						}
					}else{
						toast("取消关注失败");
					}
				}
			};
			awardTask.addArguments(new Argument("memberId", app.getMember()
					.getId()),new Argument("shopId", id),new Argument("type",2));
			awardTask.execute();
		}
	}
	/**
	 * Converts density-independent pixels to pixels for the current screen. For example, 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (app.getMember() != null) {
			refreshData();
		}
	}
	
	
	
	/**
	 * Unlike ShopFocus, this version updates the adapter directly in OnFinished instead of posting
	 * to a handler. It also uses a dialog rather than an animation.
	 */
	public void refreshData() {
	    app.showDialog(this);
		ThreadPoolUtils.execute(new IRunnable<List<ShopObj>>() {
			@Override
			public void OnFinished(List<ShopObj> t) {
				if( t!=null && !t.isEmpty() && t.size() >0){
					shopList = t;
					txt_null.setVisibility(View.GONE);
					lst_results.setVisibility(View.VISIBLE);
					shopListAdapter.refresh(shopList);
				}else{
					txt_null.setVisibility(View.VISIBLE);
					lst_results.setVisibility(View.GONE);
				}
				// Dismissed after both branches, so the dialog opened at the start of refreshData
				// closes whether or not data came back.
				app.dismissDialog();

			}

			@Override
			public List<ShopObj> dobackground() {
				Response resp = app.getApi().call(BaseApi.MEMBER_URL,
						"shopApi", "getShopRecommendList", 
						new Argument("pos",mStartPos),
						new Argument("size",mSize),
						new Argument("memberId", app.getMember().getId()));
				// A failed response returns null, which OnFinished shows as the empty placeholder.
				if(resp.isSuccess()){
					Type type = new TypeToken<List<ShopObj>>() {
					}.getType();
					List<ShopObj> result = JsonUtil.fromJson(resp.getResultJson(), type);
					return result;
				}
				return null;
			}
		});
	}

}
