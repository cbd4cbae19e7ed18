/*
 * Edits an existing order's table, person count, remark and tea, taking shop, order and tea ids
 * from the launching intent. initView binds the views, fills a tea grid through TeaAdapter and
 * sets up a bitmap LRU cache that getBitmap and putBitmap use. A teaDetailId of -1 hides the tea
 * section and skips the product request; loadOrder runs in every case. queryTable, loadTempOrders,
 * saveOrder, addDetail and deleteDetail each send one request, sharing selectedTable, productId,
 * unitPrice and the ids read from the intent.
 */
package com.talberio.activity.shop;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderSiteUpdateActivity extends BaseActivity {
	EditText tableEdit, qtyEdit, remarkEdit;
	ProgressBar loadingBar;
	Button saveButton;
	private GridView gridView;
	LinearLayout teaProductLayout;
	private LinearLayout teaTitleLayout;
	TeaAdapter adapter;
	private LruCache<String, Bitmap> bitmapCache;
	View bodyView;
	
	ShopTableObj selectedTable;
	ShopOrderObj order;
	List<ShopProductObj> productList = new ArrayList<ShopProductObj>();
	
	private int shopId;
	int orderId;
	/**
	 * teaId and teaDetailId come from intent extras; deleteDetail sends teaDetailId as the detail
	 * id to delete.
	 */
	int teaId;
	private int teaDetailId;
	int productId;
	Double unitPrice;

	/** 加载单数据 */
	private void loadOrder(){
		startLoading();
		OrderLoadTask task = new OrderLoadTask(this, this, "shopApi", "getOrder", orderId);
		task.execute();	
	}
	
	/** 加载商品 */
	private void loadProducts(){
		saveButton.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		ApiTask task = new ProductListUpdateTask(this, this, "shopApi","getProductsByType");
		task.setArguments(new Argument("shopId", shopId),new Argument("type", (1)));
		task.execute();	
	}

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_update_site);

		// Missing extras give 0, and since 0 is not -1 the tea section is shown when teaDetailId
		// is absent.
		shopId = getIntent().getIntExtra("shopId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		teaId = getIntent().getIntExtra("teaId", 0);
		teaDetailId = getIntent().getIntExtra("teaDetailId", 0);
		tableEdit = (EditText) findViewById(R.id.edt_table);
		qtyEdit = (EditText) findViewById(R.id.edt_qty);
		remarkEdit = (EditText) findViewById(R.id.edt_resever_remark);
		loadingBar = (ProgressBar) findViewById(R.id.prg_loading);
		saveButton = (Button) findViewById(R.id.btn_save);
		gridView = (GridView) findViewById(R.id.grid_teaes);
		teaProductLayout = (LinearLayout) findViewById(R.id.llt_tea_product);
		teaTitleLayout = (LinearLayout) findViewById(R.id.layout_tea_tlt);
		
		qtyEdit.setFocusable(false);//不可编辑 
		qtyEdit.setCursorVisible(false);//不可见 
		qtyEdit.setFocusableInTouchMode(false);//不可触摸
		
		findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener2(this));
		findViewById(R.id.btn_jia).setOnClickListener(new AddUpdateClickListener(this));
		findViewById(R.id.btn_jian).setOnClickListener(new MinusUpdateClickListener(this));

		//初始化图片缓存，最大到达到程序分配的内存的八分之一即可。
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
	
		bitmapCache = new BitmapLruCache(this, cacheSize);
		adapter = new TeaAdapter(this, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new TeaItemClickListener(this));
		if(teaDetailId != -1){
		  teaProductLayout.setVisibility(View.VISIBLE);
		  teaTitleLayout.setVisibility(View.VISIBLE);
		  loadProducts();
		}else{
			teaProductLayout.setVisibility(View.GONE);
			teaTitleLayout.setVisibility(View.GONE);
		}
		loadOrder();	
		// The base initView runs only after this screen has set up its own views and requests.
		super.initView();
	}
	
/**
 * 获取图片缓存类
* @param key 键值
* @return 值
*/
public Bitmap getBitmap(String key) {
	return bitmapCache.get(key);
}

/**
 * 写入图片缓存
 * @param key 键值
 * @param bitmap 值
 */
public void putBitmap(String key, Bitmap bitmap) {
	// An existing entry is never replaced; a second put for the same key keeps the first bitmap.
	if (getBitmap(key) == null) {
		// 图片不存在则写入
		bitmapCache.put(key, bitmap);
	}
}
   
	/** 查找台名  */
	void queryTable(){
		// Hides save and shows the spinner while it looks up the table that matches the typed
		// code.
		if(checkInput()) {
			saveButton.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			ApiTask task = new ValidTableUpdateTask(this, this, "shopApi","getValidTable");
			task.setArguments(new Argument("shopId",shopId),new Argument("code",tableEdit.getText().toString()));
			task.execute();
		}
	}
	
	/**加载临时单*/
	void loadTempOrders(){
		TempOrdersUpdateTask task = new TempOrdersUpdateTask(this, this, "shopApi","getTempOrdersByTableCode");
		// Needs selectedTable set, or getCode throws.
		task.setArguments(new Argument("shopId",shopId),new Argument("tableCode",selectedTable.getCode()));
		task.execute();		
	}

	/** 保存单 */
	void saveOrder(){
		int count = Integer.parseInt(qtyEdit.getText().toString());
		
		// Builds a new order holding only the id, table, person count and remark, so the request
		// sends no other order fields.
		ShopOrderObj order = new ShopOrderObj();
		order.setId(orderId);
		order.setTableId(selectedTable.getId());
		order.setTableCode(selectedTable.getCode());
		order.setTableName(selectedTable.getName());
		order.setPersonCount(count);
		order.setRemark(remarkEdit.getText().toString());
		
		UpdateOrderUpdateTask task = new UpdateOrderUpdateTask(this, this, "shopApi","updateOrder",order);
		task.execute();		
	}

	/** 添加单明细 */
	void addDetail(){
		// The quantity field must hold an integer here, or parseInt throws.
		int count = Integer.parseInt(qtyEdit.getText().toString());
			ShopOrderDetailObj detail = new ShopOrderDetailObj();
			detail.setMemberId(OrderSession.getMember().getId());
			detail.setOrderId(orderId);
			detail.setProductId(productId);
			detail.setQuanity(count);
			// An order status of -1 gives the detail status -1, otherwise 0; order must be set
			// before this call.
			if(order.getStatus() == -1) {
				detail.setStatus(-1);
			} else {
				detail.setStatus(0);
			}
			// The product sent with the detail holds only its id and unit price.
			ShopProductObj tea = new ShopProductObj();
			tea.setId(productId);
			tea.setUnitPrice(unitPrice);
			detail.setProduct(tea);
			AddDetailUpdateTask task = new AddDetailUpdateTask(this, this, "shopApi","addOrderDetail",detail);
			task.execute();
	}

	/** 删除单明细 */
	void deleteDetail(){
		DeleteDetailUpdateTask task = new DeleteDetailUpdateTask(this, this, "shopApi","deleteOrderDetail",teaDetailId);
		task.execute();
	}
	   
	/** 载注检查 */
	Boolean checkInput(){
		boolean result = true;

		// Reset errors.
		tableEdit.setError(null);
		// The only check is a non-empty table name; on failure it shows the error on the field and
		// focuses it.
		if (TextUtils.isEmpty(tableEdit.getText().toString())) {
			tableEdit.setError(getString(R.string.err_empty_shop_table_name));
			tableEdit.requestFocus();
			result = false;	
		}
		return result;
	}

}
