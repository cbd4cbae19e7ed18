/*
 * Collects the table, person count, remark and tea item for the order held in OrderSession, then
 * leads on to ShopOrderSubmitActivity. initView reads the session order, binds the views and click
 * listeners, starts a type-1 product request and restores earlier choices through fillOrder. The
 * package-visible methods are the steps of the flow: checking the table, loading temporary orders,
 * updating the order, and adding, replacing or deleting the tea detail. The fields productId,
 * unitPrice, selectedTable and selectedProduct carry the chosen table and tea between those steps.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class ShopOrderSiteActivity extends BaseActivity {
	EditText tableEdit, qtyEdit;
	private EditText remarkEdit;

	private LinearLayout remarkLayout;
	ProgressBar loadingBar;
	TextView nextButton;
	
	RadioGroup teaGroup;
	TextView teaTitle;
	LinearLayout teaProductLayout;
	
	/**
	 * Built by fillOrder from the order's saved table; queryTable, loadTempOrders and submitOrder
	 * read its code, id and name.
	 */
	ShopTableObj selectedTable;
	ShopProductObj selectedProduct;
	ShopOrderObj order;
	/**
	 * Starts empty, so checkInput skips its tea check until products are present.
	 */
	List<ShopProductObj> productList = new ArrayList<ShopProductObj>();
	
	private int shopId = 0;
	/**
	 * detailId and detailProductId come from the first tea detail (shop category type 1) that
	 * fillOrder finds in the session.
	 */
	int detailId = 0;
	int detailProductId = 0;
	/**
	 * Zero means no tea is chosen: checkInput then refuses to go on when products exist, and
	 * saveDetail skips straight to openSubmit.
	 */
	int productId = 0;
	int quantity = 0;
	Double unitPrice = 0.0;

	/** 加载商品 */
	private void loadProducts(){
		// Disables the next button and shows the spinner while the product request runs.
		nextButton.setEnabled(false);
		loadingBar.setVisibility(View.VISIBLE);
		ApiTask task = new ProductListTask(this, this, "shopApi","getProductsByType");
		// Type 1 is the value addDetail stores as the detail's shop category type, which the
		// code's own comment marks as tea.
		task.setArguments(new Argument("shopId",shopId),new Argument("type",(1)));
		task.execute();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_site);
		order = OrderSession.getOrder();
		// Unboxes getShopId into an int, so initView needs OrderSession to already hold an order
		// with a shop id.
		shopId = OrderSession.getOrder().getShopId();
		tableEdit = (EditText) findViewById(R.id.edt_table);
		qtyEdit = (EditText) findViewById(R.id.edt_qty);
		remarkEdit = (EditText) findViewById(R.id.edt_resever_remark);
		remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
		loadingBar = (ProgressBar) findViewById(R.id.prg_loading);
		nextButton = (TextView) findViewById(R.id.txt_next);
		teaGroup = (RadioGroup) findViewById(R.id.rdog_tea);
		teaTitle = (TextView) findViewById(R.id.llt_tea_title);
		teaProductLayout = (LinearLayout) findViewById(R.id.llt_tea_product);
		
		// With focus and cursor off the field takes no keyboard input, so its text is only what
		// the code writes into it.
		qtyEdit.setFocusable(false);//不可编辑 
		qtyEdit.setCursorVisible(false);//不可见 
		qtyEdit.setFocusableInTouchMode(false);//不可触摸

		findViewById(R.id.txt_next).setOnClickListener(new NextClickListener(this));
		findViewById(R.id.btn_jia).setOnClickListener(new AddClickListener(this));
		findViewById(R.id.btn_jian).setOnClickListener(new MinusClickListener(this));
		teaGroup.setOnCheckedChangeListener(new TeaCheckListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener4(this));
		
		// The remark section is hidden only when isOpenRemark is exactly 0; a null value or any
		// other number keeps it shown.
		if(order !=null && order.getShop() !=null && order.getShop().getIsOpenRemark() !=null &&  order.getShop().getIsOpenRemark().equals(0) ){
			remarkLayout.setVisibility(View.GONE);
		}
		
		loadProducts();
		
		
		fillOrder();
	}
	/** 删除子项 */
	void deleteDetail(int id){
		DeleteDetailTask task = new DeleteDetailTask(this, this, "shopApi","deleteOrderDetail",id);
		task.execute();
	}

	/**
	 * Removes the first session detail whose shop category type is 1, then fills the given detail
	 * from selectedProduct and appends it, so a new tea takes the place of the earlier one.
	 */
	void addDetail(ShopOrderDetailObj detail,int qty){		
		if(OrderSession.getDetails() !=null){
			for(ShopOrderDetailObj item : OrderSession.getDetails()){
				if(item.getShopCategoryType() !=null &&  item.getShopCategoryType().equals(1)){
					OrderSession.getDetails().remove(item);
					// Breaking right after remove stops the for-each from touching the changed
					// list, which would otherwise throw ConcurrentModificationException.
					break;
				}
			}
		}
		// selectedProduct must be set before this call, or these getters throw.
		detail.setCategoryId(selectedProduct.getCategoryId());
		detail.setProductId(productId);
		detail.setProduct(selectedProduct);
		detail.setQuanity(qty);
		detail.setRemark("");
		detail.setUnitPrice(selectedProduct.getUnitPrice());
		detail.setUnit(selectedProduct.getUnit());
		detail.setType(selectedProduct.getType());
		detail.setIsNewAdd(0);
		detail.setShopCategoryType(1);//1为茶
		OrderSession.getDetails().add(detail);
	}

	/** 填充显示单数据 */
	void fillOrder(){
		// A table is restored only for ids above 0; null or 0 leaves the field empty and
		// selectedTable unset.
		if(order.getTableId() != null && order.getTableId() > 0) {
			this.tableEdit.setText(order.getTableName());
			selectedTable = new ShopTableObj();
			selectedTable.setId(order.getTableId());
			selectedTable.setCode(order.getTableCode());
			selectedTable.setName(order.getTableName());
		}
		if(order.getPersonCount() != null) {
			qtyEdit.setText(order.getPersonCount().toString());
		}
		if(order.getRemark() != null) {
			remarkEdit.setText(order.getRemark());
		}
		//查找已选的茶水数量
		if(OrderSession.getDetails()!=null){
			for(ShopOrderDetailObj item : OrderSession.getDetails()){
				// Only the first tea detail counts: with two type-1 details, productId, unitPrice
				// and quantity all come from the earlier one.
				if(item.getShopCategoryType() !=null && item.getShopCategoryType() == 1){
					detailId = item.getId();
					detailProductId = item.getProductId();
					productId = item.getProductId();
					unitPrice = item.getProduct().getUnitPrice();
					selectedProduct = item.getProduct();
					quantity = item.getQuanity();
					break;
				}
			}
		}
	}

	/**
	 * Requests the table that matches the typed code, but only after checkInput passes.
	 */
	void queryTable(){
		if(checkInput()) {
			nextButton.setEnabled(false);
			loadingBar.setVisibility(View.VISIBLE);
			ApiTask task = new ValidTableTask(this, this, "shopApi","getValidTable");
			task.setArguments(new Argument("shopId",shopId),new Argument("code",tableEdit.getText().toString()));
			task.execute();
		}
	}
	/** 加载临时单 */
	void loadTempOrders(){
		ApiTask task = new  TempOrdersTask(this, this, "shopApi","getTempOrdersByTableCode");
		// Needs selectedTable set, or getCode throws.
		task.setArguments(new Argument("shopId",shopId),new Argument("tableCode",selectedTable.getCode()));
		task.execute();		
	}

	void openSubmit(){
		Intent intent = new Intent(this, ShopOrderSubmitActivity.class);
		intent.putExtra("id", shopId);
		startActivity(intent);
		// The source is set after the next screen starts; finish then removes this screen from the
		// back stack.
		OrderSession.setSource("3.9");
		finish();
	}

	void submitOrder(){		
		// parseInt needs an integer in the quantity field; empty text throws
		// NumberFormatException.
		int count = Integer.parseInt(qtyEdit.getText().toString());
		// obj is the same object as the session order, so these setters change the shared order as
		// well as the request.
		ShopOrderObj obj=order;
		obj.setTableId(selectedTable.getId());
		obj.setTableCode(selectedTable.getCode());
		obj.setTableName(selectedTable.getName());
		obj.setPersonCount(count);
		obj.setRemark(remarkEdit.getText().toString());
		// The request carries an empty details list.
		obj.setDetails(new ArrayList<ShopOrderDetailObj>());
		UpdateOrderTask task = new UpdateOrderTask(this, this, "shopApi","updateOrder",obj,count);
		task.execute();
	}

	void saveDetail(){
		// For example, productId 5 sends an add-detail request for product 5 with the shown
		// quantity, while productId 0 goes straight to the submit screen.
		if(productId > 0 ) {
			ShopOrderObj order = OrderSession.getOrder();
			int count = Integer.parseInt(qtyEdit.getText().toString());
			if(order != null) {
				ShopOrderDetailObj detail = new ShopOrderDetailObj();
				detail.setMemberId(OrderSession.getMember().getId());
				detail.setOrderId(order.getId());
				detail.setProductId(productId);
				detail.setQuanity(count);
				// A status of -1 on the order is copied to the detail; any other status gives the
				// detail 0.
				if(order.getStatus().equals(-1)) {
					detail.setStatus(-1);
				} else {
					detail.setStatus(0);
				}
				// The product sent with the detail holds only its id and unit price.
				ShopProductObj tea = new ShopProductObj();
				tea.setId(productId);
				tea.setUnitPrice(unitPrice);
				detail.setProduct(tea);
				AddDetailTask task = new AddDetailTask(this, this, "shopApi","addOrderDetail",detail,order,count);
				task.execute();
			}
		} else {
			openSubmit();
		}
	}

	Boolean checkInput(){
		boolean result = true;

		// Reset errors.
		tableEdit.setError(null);
		// Returns false for an empty table name; otherwise, if products are loaded but productId
		// is 0, it shows a toast and returns false.
		if (TextUtils.isEmpty(tableEdit.getText().toString())) {
			tableEdit.setError(getString(R.string.err_empty_shop_table_name));
			tableEdit.requestFocus();
			result = false;	
		} else if(!productList.isEmpty() && productList.size()>0 &&  productId == 0) {
			Toast.makeText(this, "请选择茶水", Toast.LENGTH_SHORT).show();
			result = false;	
		}

		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the category screen for the session order's shop when there is one, and
		// finishes this screen in either case.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(OrderSession.getOrder() !=null  && OrderSession.getOrder().getShopId() !=null){
				Intent intent = new Intent(this, ShopCategoryDoubleActivity.class);
				intent.putExtra("id", OrderSession.getOrder().getShopId());
				startActivity(intent);
			}
			finish();
		}
		return false;
	}
	

}
