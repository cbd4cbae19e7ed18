/*
 * Shows a shop's product categories in a grid, either for ordering with a cart count and the
 * call-service panel, or for managing them when the "shopManage" extra is 1. initView reads the
 * shop id and mode from the intent, builds a bitmap cache and gives this activity to the adapter
 * and click listeners. loadData fetches categories through LoadCategoriesTask, and loadProducts
 * fetches one category's products through LoadProductsTask. In manage mode, edit and delete are
 * offered through showActionDialog and the context menu, and onResume reloads the categories.
 */
package com.talberio.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryActivity extends BaseActivity {
	
	GridView gridView;
	RelativeLayout cartLayout;
	TextView pageTitle,detailCount,emptyText;
	ProgressBar loadingBar;
	BellService bellService;
	
	LruCache<String, Bitmap> imageCache;
	
	/**
	 * onContextItemSelected indexes this list by grid position, so it has to stay in the order the
	 * grid shows.
	 */
	List<ShopCategoryObj> categories=new ArrayList<ShopCategoryObj>();
	ShopCategoryAdapter adapter; 
	/**
	 * Sent as the "types" argument of getCategories on every load.
	 */
	String categoryTypes="1,2";
	long lastRefresh;
	
	int shopId;
	//管理模式	
	int manageMode;
	
	@Override
	protected void initView() {
		setContentView(R.layout.shop_category);
		shopId=getIntent().getIntExtra("id", 0);
		
		// 1 means manage mode; any other value, including the default 0, means ordering mode.
		manageMode=getIntent().getIntExtra("shopManage", 0);
		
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
		
		gridView=(GridView) findViewById(R.id.grid_cat);
		cartLayout=(RelativeLayout) findViewById(R.id.layout_cart);
		pageTitle=(TextView) findViewById(R.id.txt_page_title);
		detailCount=(TextView) findViewById(R.id.txt_detail_count);
		emptyText=(TextView) findViewById(R.id.txt_no_data);
		loadingBar=(ProgressBar) findViewById(R.id.prg_loading);
		
		//返回
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter=new ShopCategoryAdapter(this,this);		
		gridView.setAdapter(adapter);	
		
		//item点击
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
		
		//查看订单详情
		detailCount.setOnClickListener(new OrderDetailClickListener(this));
		
		//呼叫服务
		bellService=(BellService)findViewById(R.id.lly_bellservice);
		
		// In ordering mode the current shop order must be non-null, because its order type is read
		// straight away. Type 1 shows the panel, 2 and 3 hide it, and any other type keeps the
		// visibility set in the layout.
		if(manageMode==1){
			bellService.setVisibility(View.GONE);
		}
		else{
			ShopOrderObj order = app.getCurrentShopOrder();
			bellService.bind(app.getApiClient(),app, order);
			switch (order.getOrderType()) {
			case 1:
				bellService.setVisibility(View.VISIBLE);
				break;
			case 2:
				bellService.setVisibility(View.GONE);
				break;
			case 3:
				bellService.setVisibility(View.GONE);
				break;
			}
		}
		
		super.initView();
	}
	
	/**
	 * 管理菜品分类-编辑,删除
	 * */
	public void showActionDialog(final int categoryId){
		// Builds two actions, id 1 for edit and id 2 for delete, each carrying the category id as
		// its value. The dialog lists their names in that order, so item 0 is edit and item 1 is
		// delete for CategoryActionClickListener.
		final ArrayList<DicObj> categoryActions = new ArrayList<DicObj>();
		DicObj action = new DicObj();
		action.setId(1);
		action.setValue(categoryId);
		action.setName("修改");
		categoryActions.add(action);
		action = new DicObj();
		action.setId(2);
		action.setValue(categoryId);
		action.setName("删除");
		categoryActions.add(action);
		String[] items = new String[categoryActions.size()];
		int j = 0;
		for (DicObj d : categoryActions) {
			items[j++] = d.getName();
		}
		new AlertDialog.Builder(ShopCategoryActivity.this, 3).setTitle("商品分类管理").setItems(items,new CategoryActionClickListener(this, categoryActions, categoryId)).show();
	}
	
	//加载菜单详细
	void loadProducts(ShopCategoryObj category){		
		new LoadProductsTask(ShopCategoryActivity.this,this,"shopApi","getProducts",category.getId(),category).execute();
	}
	
	@Override
	protected void loadData() {
		loadingBar.setVisibility(View.VISIBLE);
		ApiTask task = new LoadCategoriesTask(ShopCategoryActivity.this,this,"shopApi","getCategories");
		
		// The shop id is read again from the same intent extra, with the same default, as shopId.
		task.setArguments(new Argument("id", getIntent().getIntExtra("id", 0)), 
				new Argument("types", categoryTypes));
		task.execute();
		// The cart bar shows only in ordering mode with a current order, and its count is that
		// order's number of detail lines; three details show "3".
		if(manageMode!=1){
			if(app.getCurrentShopOrder()!=null){
				cartLayout.setVisibility(View.VISIBLE);
				detailCount.setText(String.valueOf(app.getCurrentShopOrder().getDetails().size()));
			}
			else cartLayout.setVisibility(View.GONE);
		}
		else cartLayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo(); 
		int position=info.position;
		// position is the long-pressed grid item; menu ids 1 and 2 match the action ids used in
		// showActionDialog.
		final ShopCategoryObj category = categories.get(position);
		if (category != null) {
			switch (item.getItemId()) {
			case 1:// 修改分类
				Intent intent = new Intent(ShopCategoryActivity.this,ShopCategoryUpdateActivity.class);
				intent.putExtra("id", category.getId());
				startActivity(intent);
				break;
			case 2:// 删除分类
				showConfirmDialog("您确定要删除吗？", new DeleteCategoryConfirmListener(this, category), null);
				break;
			}
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only manage mode reloads here, so edits made in ShopCategoryUpdateActivity appear on
		// return.
		if(manageMode==1)
			loadData();
	}
}
