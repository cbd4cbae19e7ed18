/*
 * Lists the products of one category in a grid and lets the user open or manage them, with a
 * bitmap cache sized from the heap for the grid images. loadData asks for products by category and
 * takeaway flag and shows the cart count when there is a session order; in manage mode the cart
 * and call-service views are hidden. Entering manage mode also reloads on every resume, and the
 * context menu offers edit and delete. The adapter and listeners get this activity to reach the
 * shared products list, cache and session data.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.List;

public class ShopProductListActivity extends BaseActivity {
	RelativeLayout cartLayout;
	TextView cartCountText;
	TextView titleText;
	TextView emptyText;
	GridView gridView;
	ProductAdapter productAdapter;
	ShopCategoryObj category;
	List<ShopProductObj> products = new ArrayList<ShopProductObj>();
	int categoryId;
	long lastTime;
	/**
	 * Read from the "shopManage" extra, default 0.
	 */
	int shopManage; // 是否管理模式进入，1=是
	BellService bellServiceView;
    android.support.v4.util.LruCache<String, Bitmap> imageCache;

    /**
     * Returns null for a URL that has not been cached.
     */
    public Bitmap getCachedBitmap(String url)
	{
		return this.imageCache.get(url);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.shop_product_list);
		shopManage = getIntent().getIntExtra("shopManage", 0);
		categoryId = getIntent().getIntExtra("id", 0);
		
		gridView = (GridView)findViewById(R.id.grid_data);
		cartLayout = (RelativeLayout) findViewById(R.id.layout_cart);
		titleText = (TextView)findViewById(R.id.txt_page_title);
		cartCountText = (TextView)findViewById(R.id.txt_detail_count);
		emptyText = (TextView)findViewById(R.id.txt_no_data);
       
		// 图片缓存初始化
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;// 缓存的大小为可用内存的1/8
		this.imageCache = new ImageCache(this, cacheSize);
		
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		
        productAdapter = new ProductAdapter(this, this);
		gridView.setAdapter(productAdapter);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		
		bellServiceView = (BellService) findViewById(R.id.lly_bellservice);
		// In manage mode the call-service view is hidden and never bound.
		if (shopManage == 1) {
			bellServiceView.setVisibility(View.GONE);
		} else {
			 // 呼叫服务初始化
			ShopOrderObj order = OrderSession.getOrder();
			// The view is bound even when the order is null; its visibility changes only for known
			// order types.
			bellServiceView.bind(app.getApiClient(), app, order);
			if (order != null && order.getOrderType() != null) {
				switch (order.getOrderType()) {
				case 1: // 堂食
					bellServiceView.setVisibility(View.VISIBLE);
					break;
				case 2: // 外卖
					bellServiceView.setVisibility(View.GONE);
					break;
				case 3:
					bellServiceView.setVisibility(View.GONE);
					break;
				}
			}
		}	
		cartCountText.setOnClickListener(new CartClickListener(this));
        
        super.initView();
	}
	@Override
	protected void loadData() {
		// 外卖订单只查询可外卖的商品，否则不限
		int isTakeaway = -1;
		if (shopManage == 0) {
			if(OrderSession.getOrder() != null && OrderSession.getOrder().getOrderType() != null){
				if (OrderSession.getOrder().getOrderType().intValue() == 2) {
					isTakeaway = 1;
				}
			}
		}		
		int categoryId = getIntent().getIntExtra("id", 0);
		ApiTask loadProductsTask = new LoadProductsTask(this, this, "shopApi", "getProductsByIsTakeaway", categoryId); 
		loadProductsTask.setArguments(new Argument("categoryId", categoryId),
				new Argument("isTakeaway", isTakeaway));		
		loadProductsTask.execute();
		// The cart only shows for a customer with a session order, and its count is that order's
		// detail size.
		if (shopManage == 1 || OrderSession.getOrder() == null) {
			cartLayout.setVisibility(View.GONE);
		} else {
			cartLayout.setVisibility(View.VISIBLE);
			cartCountText.setText(String.valueOf(OrderSession.getOrder().getDetails().size()));
		}	
		super.loadData();
	}
	
	
	void loadOrderDetails(ShopProductObj product) {
		new LoadOrderDetailsTask(this, this, "shopApi", "getOrderDetailsByProductId",
				product.getId(), product).execute();;
	}
	
	public void cacheBitmap(String url, Bitmap bitmap)
	{
		// Only the first bitmap stored for a URL is kept; later ones for the same URL are dropped.
		if (this.getCachedBitmap(url) == null) {
			this.imageCache.put(url, bitmap);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position indexes the products list shown by the grid adapter.
		ShopProductObj product = products.get(menuInfo.position);
		if (product != null) {
			switch (item.getItemId()) {
			case 1://编辑
				Intent intent = new Intent(this, ShopProductUpdateActivity.class);
				intent.putExtra("id", product.getId());
				startActivity(intent);
				break;
			case 2://删除
				// Deletion happens only after the user confirms in the dialog.
				showConfirm("您确定要删除吗？", new DeleteProductListener(this, product), null);
				break;
			}
		}
		return super.onContextItemSelected(item);
		
	}
    @Override	
	protected void onResume(){
    super.onResume();
		 // In manage mode the list reloads on every resume, so returning from the edit screen
		 // shows the updated data.
		 if(shopManage==1){
			 loadData();
		 }
	}

}
