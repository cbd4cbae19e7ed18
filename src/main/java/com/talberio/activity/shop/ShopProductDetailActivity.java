/*
 * Shows one product loaded by id and lets the user set a quantity and add it to the current order
 * held in OrderSession. The buy button sends users who are not logged in to the login screen; if
 * there is no order yet it opens a table dialog, and otherwise it plays a fly-to-cart animation
 * and sends an add-order-detail request. Pack and material lists have their heights set from item
 * counts so they show in full. detailCount and orderId are copied from OrderSession when the view
 * is built, and the adapters and listeners receive this activity to read its shared lists and
 * fields.
 */
package com.talberio.activity.shop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.LoginActivity;
import com.talberio.dialog.ShopTableDialogBuilder;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductMaterialObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.ShopProductPackObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopProductDetailActivity extends BaseActivity implements View.OnClickListener {
	private Animation cartAnimation;
	ProgressBar loadingBar;
	ImageView photoView;
	TextView closeText;
	TextView descriptionText;
	TextView titleText;
	TextView updateText;
	TextView nameText;
	TextView oldPriceText;
	TextView priceText;
	LinearLayout priceAddLayout;
	EditText quantityInput;
	Button buyButton;
	Button agBuyButton;
	LinearLayout descriptionLayout;
	/**
	 * Taken from the "shopManage" extra; 0 when the caller passed none.
	 */
	int manageMode = 0;
	int productId = 0;
	ShopProductObj product;
	//包含的菜
	LinearLayout packLayout;
	ListView packList;
	PackAdapter packAdapter;
	/**
	 * Starts at 0 here.
	 */
	int selectedCount = 0;
	/**
	 * Number of items already in the session order, read once in initView.
	 */
	int detailCount = 0;
	List<ShopProductPackObj> packs = new ArrayList<ShopProductPackObj>();
	//所含材料
	LinearLayout makeLayout;
	TextView makeNameText;
	LinearLayout materialLayout;
	ListView materialList;
	MaterialAdapter materialAdapter;
	List<ShopProductMaterialObj> materials = new ArrayList<ShopProductMaterialObj>();		
	/**
	 * Stays 0 when there is no session order or it has no id yet.
	 */
	int orderId = 0;
	ImageView cartAnimIcon;
	TextView cartCountText;

	/**
	 * Copies the product photo onto the animation icon so the image shown moving is the product
	 * itself.
	 */
	final void playCartAnimation() {
		cartAnimIcon.setImageDrawable(photoView.getDrawable());
		cartAnimIcon.setVisibility(View.VISIBLE);
		cartAnimIcon.startAnimation(cartAnimation);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.shop_product_detail);	
		// 管理模式
		manageMode = getIntent().getIntExtra("shopManage", 0);
		
		// Each call in the chain is checked, so a missing order or empty detail list leaves
		// detailCount at 0.
		if (OrderSession.getOrder() != null && OrderSession.getOrder().getDetails()  != null && !OrderSession.getOrder().getDetails().isEmpty()) {
			detailCount = OrderSession.getOrder().getDetails().size();
		}
		if (OrderSession.getOrder() != null && OrderSession.getOrder().getId() != null) {
			orderId = OrderSession.getOrder().getId();
		}
		loadingBar = (ProgressBar)findViewById(R.id.prg_loading);
		photoView = (ImageView)findViewById(R.id.img_photo);
		closeText = (TextView)findViewById(R.id.btn_p_close);
		titleText = (TextView)findViewById(R.id.txt_page_title);	
		oldPriceText = (TextView) findViewById(R.id.txt_old_price);
		priceText = (TextView) findViewById(R.id.txt_price);
		quantityInput = (EditText) findViewById(R.id.edt_qty);
		descriptionText = (TextView) findViewById(R.id.pro_desc);
		descriptionLayout = (LinearLayout) findViewById(R.id.lly_desc);
		buyButton = (Button) findViewById(R.id.btn_buy);
		priceAddLayout = (LinearLayout) findViewById(R.id.prc_add);
		updateText = (TextView) findViewById(R.id.txt_update_product);
		nameText = (TextView) findViewById(R.id.txt_product_name);
		agBuyButton = (Button) findViewById(R.id.btn_agbuy);
		//加入购物车动画
		cartAnimIcon = (ImageView) findViewById(R.id.cart_anim_icon);
		//购物车数量
		cartCountText = (TextView) findViewById(R.id.txt_detail_count);
		//配菜
		packLayout = (LinearLayout) findViewById(R.id.lly_pack);
		packList = (ListView) findViewById(R.id.lst_pack_data);
		packAdapter = new PackAdapter(this, this);
		packList.setAdapter(packAdapter);
		//分隔菜和材料
		makeLayout = (LinearLayout) findViewById(R.id.lly_material_make);
		makeNameText = (TextView) findViewById(R.id.txt_make_name);
		//所含材料
		materialLayout = (LinearLayout) findViewById(R.id.lly_material);
		materialList = (ListView) findViewById(R.id.lst_material_data);
		materialAdapter = new MaterialAdapter(this, this);
		materialList.setAdapter(materialAdapter);

		// The quantity box cannot be typed into, so the text changes only through the plus and
		// minus handlers, which keep it a positive integer for parseInt.
		quantityInput.setFocusable(false);  
		quantityInput.setCursorVisible(false);
		quantityInput.setFocusableInTouchMode(false);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_jia).setOnClickListener(this);
		findViewById(R.id.btn_jian).setOnClickListener(this);
		findViewById(R.id.btn_buy).setOnClickListener(this);
		findViewById(R.id.btn_agbuy).setOnClickListener(this);		
		findViewById(R.id.txt_update_product).setOnClickListener(this);		
		
		// 可以滚动
		descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
		cartCountText.setOnClickListener(new CartCountClickListener(this));		
		closeText.setOnClickListener(new CloseClickListener(this));
		super.initView();
		// The animation is loaded after super.initView and its listener receives this activity.
		cartAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		cartAnimation.setAnimationListener(new CartAnimationListener(this));		
	}
	
	/**
	 * Builds an order line for any product id and quantity, unlike addCurrentProductToOrder, which
	 * uses the shown product and the quantity box; it does nothing without a session order.
	 */
	void addProductToOrder(int productId, int quantity) {
		ShopOrderObj order = OrderSession.getOrder();
		if (order == null) return;
		ShopOrderDetailObj newDetail = new ShopOrderDetailObj();
		newDetail.setMemberId(OrderSession.getMember().getId());
		newDetail.setOrderId(order.getId());
		newDetail.setProductId(productId);
		newDetail.setQuanity(quantity);
		// A line added to an order whose status is -1 also gets -1; lines on any other order get
		// 0.
		if(order.getStatus().equals(-1)){
			newDetail.setStatus(-1);
		}else{
			newDetail.setStatus(0);
		}
		
		// 添加到订单
		new AddProductTask(this, this, "shopApi", "addOrderDetail",
				newDetail, order).execute();
	}
		
	/**
	 * Builds an empty order with amount 0, status -1 and order type 1, which the product list
	 * treats as dine-in; lines added to it later take status -1 through the check above.
	 */
	void createOrder(ShopTableObj table, int tableIndex, int personCount) {
		ShopOrderObj newOrder = new ShopOrderObj();
		newOrder.setAmount(0.0);
		newOrder.setStatus(-1);
		newOrder.setTableId(table.getId());
		newOrder.setOrderType(1);
		newOrder.setPersonCount(personCount);
		newOrder.setMemberId(OrderSession.getMember().getId());
		newOrder.setPayStatus(0);
		newOrder.setPayMethod(1);
		// The shop id comes from the "shopId" extra, 0 when absent.
		int shopId = getIntent().getIntExtra("shopId", 0);
		newOrder.setShopId(shopId);
		newOrder.setDetails(new ArrayList<ShopOrderDetailObj>());
		new CreateOrderTask(this, this, "shopApi", "addOrder",
				newOrder, tableIndex, personCount).execute();
	}
	@Override
	protected void loadData() {
		// The product id comes from the "id" extra, 0 when absent.
		new LoadProductTask(this, this, "shopApi", "getProduct", getIntent().getIntExtra("id", 0)).execute();
		super.loadData();
	}
		
	void addCurrentProductToOrder() {
		ShopOrderObj order = OrderSession.getOrder();
		if (order == null) return;
		
		ShopOrderDetailObj newDetail = new ShopOrderDetailObj();
		newDetail.setMemberId(OrderSession.getMember().getId());
		newDetail.setOrderId(order.getId());
		newDetail.setProduct(product);
		newDetail.setProductId(product.getId());
		// Safe to parse because the buy branch fills an empty box with "1" before this runs.
		newDetail.setQuanity(Integer.parseInt(quantityInput.getText().toString()));
		if(order.getStatus().equals(-1)){
			newDetail.setStatus(-1);
		}else{
			newDetail.setStatus(0);
		}
		
		// 添加到订单
		new AddCurrentProductTask(this, this, "shopApi", "addOrderDetail",
				newDetail, order).execute();
	}	
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void updateListHeights() {
		if (packs.size() > 0) {
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) packList.getLayoutParams();
			int hgt = packs.size() * 55;
			layoutParams.height = DensityUtil.dip2px(getApplicationContext(), hgt);
			packList.setLayoutParams(layoutParams);
		}
		if (materials.size() > 0) {
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) materialList.getLayoutParams();
			int height=materials.size() * 35;
			layoutParams.height = DensityUtil.dip2px(getApplicationContext(), height );
			materialList.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_jian:// 减
			// An empty box is first reset to "1" so the parse below has a number.
			if (quantityInput.getText().length() == 0) {
				quantityInput.setText("1");
			}
			int num1 = Integer.parseInt(quantityInput.getText().toString());
			// Decreasing stops at 1, so the quantity never reaches 0.
			if (num1 > 1) {
				String num2 = String.valueOf(num1 - 1);
				quantityInput.setText(num2);
			}
			break;
		case R.id.btn_jia:// 加
			if (quantityInput.getText().length() == 0) {
				quantityInput.setText("1");
			}
			int num3 = Integer.parseInt(quantityInput.getText().toString());
			String num4 = String.valueOf(num3+1);
			quantityInput.setText(num4);
			break;
		case R.id.txt_update_product:
			Intent intent= new Intent(this,ShopProductUpdateActivity.class);
			intent.putExtra("id",productId);
			startActivity(intent);
		case R.id.btn_agbuy:// 继续
			finish();
			break;
		case R.id.btn_buy://购买
			// Users who are not logged in go to the login screen and nothing is added.
			if (!OrderSession.isLogin()) {
				startActivity(new Intent(ShopProductDetailActivity.this, LoginActivity.class));
				break;
			}
			if (quantityInput.getText().length() == 0) {
				quantityInput.setText("1");
			}
			ShopOrderObj order = OrderSession.getOrder();
			int shopId = getIntent().getIntExtra("shopId", 0);
			// Without an order the user picks a table in the dialog; the OK listener receives both
			// this activity and the dialog.
			if (order == null) {// 创建订单	
				ShopTableDialogBuilder shopTableDialog = new ShopTableDialogBuilder(this);
				shopTableDialog.setShopId(shopId)
				.setNegativeButton(R.string.cancel, new CancelClickListener(this));
				shopTableDialog.setPositiveButton(R.string.ok, new OkClickListener(this, shopTableDialog));
				shopTableDialog.create().show();
			
			} else {// 添加商品到订单
				// The animation starts together with the add request and does not wait for its
				// result.
				playCartAnimation();
				addCurrentProductToOrder();
			}
			break;
		default:
			break;
		}
	}	
}
