/*
 * Shows one shop's detail screen and starts that shop's ordering flows. initView reads the launch
 * flags (isUpdate, shopManage, isShare) from the intent, finds the views, hides parts of the
 * screen in management or share mode and gives each button a listener holding this activity.
 * loadData then starts API tasks for the shop, the member's new orders and the shop's products,
 * and loadOrderCount asks for an order count. A chosen order type moves through selectOrderType,
 * startOrderByType and confirmOrderType, and may end in createOrder. These methods share
 * shopOrder, orderList, memberId, dataLoaded and pendingRefresh, and they use views found in
 * initView, so initView must run first.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.IndexActivity;
import com.talberio.activity.map.MapLocationActivity;
import com.talberio.activity.map.MapNavigatorActivity;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;
import com.talberio.util.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * startOrderByType null-checks this before copying its remark flag to the member, and
	 * loadCurrentOrder attaches it to the cached order.
	 */
	ShopObj shop;
	/**
	 * selectOrderType scans this list for an order of the chosen type; an empty list never
	 * triggers the unfinished-order prompt.
	 */
	List<ShopOrderObj> orderList = new ArrayList<ShopOrderObj>();
	TextView descView;
	TextView discountView;
	TextView addressView;
	TextView telView;
	TextView orderCountView;
	TextView orderTitleView;
	TextView categoryView;
	ImageView starView;
	ImageView photoView;
	TextView pageTitleView;
	ProgressBar loadingBar;
	Button buyButton;
	Button addressButton;
	Button manageTypeButton;
	Button tableButton;
	Button updateButton;
	TextView distanceView;
	LinearLayout manageLayout;
	TextView goView;
	TextView callView;
	ImageView iwifiImage;
	ImageView cooperationImage;
	ImageView wifiImage;
	ImageView reserveImage;
	ImageView discountImage;
	ViewPager pager;
	ImageView[] dotViews;
	ImageView[] imageViews;
	/**
	 * A value of 1 switches to the management layout and stops order loading in initView, onResume
	 * and loadOrderCount; the default 0 is the customer view.
	 */
	int shopManage = 0;
	Double latitude;
	Double longitude;
	LinearLayout buyAndTakeawayLayout;
	Button takeawayButton;
	Button reserveButton;
	LinearLayout kButtonLayout;
	Button kBuyButton;
	Button kTakeawayButton;
	Button kReserveButton;
	int isUpdate = 0;
	int shareMode = 0;
	int statusFlag = 0;
	int modeFlag = 0;
	int typeFlag = 0;
	Button deleteButton;

	/**
	 * Static reference to the live activity, set in initView and cleared in onDestroy.
	 */
	public static Activity instance = null;
	Button shopOrderButton;
	Button shopCarButton;
	TextView inNumView;
	TextView carNumView;

	ShopOrderObj shopOrder;
	/**
	 * onResume reloads the order count, the cart and the new orders only when this equals 1.
	 */
	int pendingRefresh = 0;
	boolean dataLoaded = false;
	/**
	 * Recomputed from zero in loadCurrentOrder as the sum of the cached order detail quantities.
	 */
	int carQuantity = 0;
	int memberId = 0;
	String memberKey = "";
	/**
	 * This is separate from the intent extra "id". It defaults to 0, is compared with the cached
	 * order's shop id, and must be above 0 before onResume re-enables the k ordering buttons.
	 */
	int shopId = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_detail);
		instance = this;
		// A missing extra reads as 0, so a launch with no flags gives the normal customer view.
		isUpdate = this.getIntent().getIntExtra("isUpdate", 0);
		shopManage = this.getIntent().getIntExtra("shopManage", 0);
		shareMode = this.getIntent().getIntExtra("isShare", 0);
		// With no member, memberId stays 0 and memberKey stays empty.
		if (OrderSession.getMember() != null) {
			memberId = OrderSession.getMember().getId();
			memberKey = OrderSession.getMember().getAccount();
		}

		loadingBar = (ProgressBar) findViewById(R.id.prg_loading);
		photoView = (ImageView) findViewById(R.id.img_photo);
		pageTitleView = (TextView) findViewById(R.id.txt_page_title);
		descView = (TextView) findViewById(R.id.txt_desc);
		discountView = (TextView) findViewById(R.id.txt_discount);
		addressView = (TextView) findViewById(R.id.txt_address);
		telView = (TextView) findViewById(R.id.txt_tel);
		distanceView = (TextView) findViewById(R.id.txt_distance);
		orderTitleView = (TextView) findViewById(R.id.txt_title_order);
		orderCountView = (TextView) findViewById(R.id.txt_order_count);
		starView = (ImageView) findViewById(R.id.img_star);
		buyButton = (Button) findViewById(R.id.btn_gobuy);
		addressButton = (Button) findViewById(R.id.btn_goaddress);
		manageTypeButton = (Button) findViewById(R.id.btn_manage_type);
		tableButton = (Button) findViewById(R.id.btn_table);
		updateButton = (Button) findViewById(R.id.btn_update);
		manageLayout = (LinearLayout) findViewById(R.id.lly_manage);
		goView = (TextView) findViewById(R.id.txt_go);
		callView = (TextView) findViewById(R.id.txt_call);
		buyAndTakeawayLayout = (LinearLayout) findViewById(R.id.lly_buy_and_takeaway);
		takeawayButton = (Button) findViewById(R.id.btn_gotakeaway);
		reserveButton = (Button) findViewById(R.id.btn_goreserve);
		categoryView = (TextView) findViewById(R.id.txt_category);
		iwifiImage = (ImageView) findViewById(R.id.img_iwifi);
		cooperationImage = (ImageView) findViewById(R.id.img_hezuo);
		wifiImage = (ImageView) findViewById(R.id.img_wei);
		reserveImage = (ImageView) findViewById(R.id.img_yuding);
		discountImage = (ImageView) findViewById(R.id.img_hui);
		kButtonLayout = (LinearLayout) findViewById(R.id.layout_k_btn);
		kBuyButton = (Button) findViewById(R.id.btn_k_gobuy);
		kTakeawayButton = (Button) findViewById(R.id.btn_k_takeaway);
		kReserveButton = (Button) findViewById(R.id.btn_k_reserve);
		shopOrderButton = (Button) findViewById(R.id.btn_shop_order);
		shopCarButton = (Button) findViewById(R.id.btn_shop_car);
		inNumView = (TextView) findViewById(R.id.txt_in_num);
		carNumView = (TextView) findViewById(R.id.txt_car_num);

		// pager 为需要展示多张图片的部位
		pager = (ViewPager) findViewById(R.id.pager);
		// The activity is its own page listener; only onPageSelected acts, by moving the
		// highlighted dot.
		pager.setOnPageChangeListener(this);

		// Management mode shows the update and manage controls and hides navigation, calling, the
		// order count and the k ordering buttons. The customer path records event "3.7" instead.
		if (shopManage == 1) {
			updateButton.setVisibility(View.VISIBLE);
			manageLayout.setVisibility(View.VISIBLE);
			goView.setVisibility(View.GONE);
			callView.setVisibility(View.GONE);
			orderCountView.setVisibility(View.GONE);
			orderTitleView.setVisibility(View.GONE);
			kButtonLayout.setVisibility(View.GONE);
		} else {
			OrderSession.recordEvent("3.7");
		}
		// Share mode hides the same customer views but does not show the management controls.
		if (shareMode == 1) {
			goView.setVisibility(View.GONE);
			callView.setVisibility(View.GONE);
			orderCountView.setVisibility(View.GONE);
			orderTitleView.setVisibility(View.GONE);
			kButtonLayout.setVisibility(View.GONE);
		}

		findViewById(R.id.btn_k_gobuy).setOnClickListener(
				new GoBuyClickListener(this));

		findViewById(R.id.btn_k_takeaway).setOnClickListener(
				new TakeawayClickListener(this));

		findViewById(R.id.btn_k_reserve).setOnClickListener(
				new ReserveClickListener(this));

		findViewById(R.id.txt_call).setOnClickListener(
				new CallClickListener(this));

		findViewById(R.id.txt_go).setOnClickListener(new GoClickListener(this));

		findViewById(R.id.txt_address).setOnClickListener(
				new AddressClickListener(this));

		findViewById(R.id.txt_title_order).setOnClickListener(
				new OrderTitleClickListener(this));

		findViewById(R.id.btn_goaddress).setOnClickListener(
				new GoAddressClickListener(this));

		findViewById(R.id.btn_manage_type).setOnClickListener(
				new ManageTypeClickListener(this));

		findViewById(R.id.btn_table).setOnClickListener(
				new TableClickListener(this));

		findViewById(R.id.btn_update).setOnClickListener(
				new UpdateClickListener(this));

		findViewById(R.id.btn_shop_order).setOnClickListener(
				new ShopOrderClickListener(this));

		findViewById(R.id.btn_shop_car).setOnClickListener(
				new ShopCarClickListener(this));

		deleteButton = (Button) findViewById(R.id.btn_deleteshop);

		findViewById(R.id.btn_deleteshop).setOnClickListener(
				new DeleteShopClickListener(this));

		// The order count is requested only for a logged-in member in customer mode;
		// loadOrderCount also hides its views when share mode is on.
		if (OrderSession.isLogin() && shopManage == 0) {
			loadOrderCount();
		}
		super.initView();

		// The back button is wired after super.initView.
		this.findViewById(R.id.btn_back).setOnClickListener(
				new BackClickListener2(this));
	}

	/**
	 * Exactly the dot at index i gets the yellow drawable and every other dot gets the dark one.
	 * For example, i=2 with four dots gives dark, dark, yellow, dark, and an i outside the array
	 * leaves every dot dark. dotViews must be assigned before any page is selected.
	 */
	private void highlightDot(int i) {
		for (int j = 0; j < dotViews.length; j++) {
			if (j == i) {
				dotViews[j].setBackgroundResource((R.drawable.yellow_dot));
			} else {
				dotViews[j].setBackgroundResource(R.drawable.dark_dot);
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		highlightDot(arg0);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 点餐模式

	void startOrderByType(int orderType, final Button v) {
		// Type 3 re-enables the button and opens the reservation screen directly, passing the
		// intent "id" as shopId. Types 2 and 1 go through confirmOrderType with a label for its
		// overwrite prompt. Any other value does nothing.
		switch (orderType) {
		case 3:
			v.setEnabled(true);
			Intent intent1 = new Intent(ShopDetailActivity.this,
					ShopOrderReserveActivity.class);
			intent1.putExtra("shopId", getIntent().getIntExtra("id", 0));
			if (shop != null) {
				OrderSession.getMember().setShopIsOpenRemark(shop.getIsOpenRemark());
			}
			startActivity(intent1);
			OrderSession.recordEvent("3.16");
			break;
		case 2:
			confirmOrderType("自助点餐", orderType, v);
			OrderSession.recordEvent("3.12");
			break;
		case 1:
			confirmOrderType("外卖服务", orderType, v);
			OrderSession.recordEvent("3.8");
			break;
		}
	}

	void selectOrderType(final int orderType, final Button v) {

		// The Integer order type is compared with the autoboxed int. If the current order already
		// has this type, the flow continues without a prompt.
		if (shopOrder != null
				&& (shopOrder.getOrderType() != null && shopOrder
						.getOrderType().equals(orderType))) {
			startOrderByType(orderType, v);
		} else {
			boolean _hasOrder = false;
			for (ShopOrderObj soo : orderList) {
				if (soo.getOrderType() != null
						&& soo.getOrderType().equals(orderType)) {
					_hasOrder = true;
					break;
				}
			}
			// Otherwise, any order of the same type in orderList makes the member confirm before
			// adding a new order. For example, a current order of type 1, a chosen type 2 and a
			// type-2 order in orderList bring up the dialog.
			if (_hasOrder) {
				showConfirmDialog("您有未消费完成的订单，是否添加新订单？",
						new OrderTypeConfirmListener(this, orderType, v),
						new OrderTypeCancelListener(this, orderType));
			} else {
				startOrderByType(orderType, v);
			}
		}

	}

	void confirmOrderType(String _itemName, final int orderType, Button button) {
		// With no current order, a new one is created. A null order type counts as 0. A matching
		// type makes the order the session's current order with state 0 and opens the category
		// screen for the intent's shop id. A different type asks whether to overwrite the cart,
		// naming the newly chosen service in the prompt.
		if (shopOrder != null) {
			int _type = 0;
			if (shopOrder.getOrderType() != null) {
				_type = shopOrder.getOrderType();
			}
			if (_type == orderType) {
				OrderSession.setCurrentOrder(shopOrder);
				OrderSession.setOrderState(0);
				button.setEnabled(true);
				Intent intent = new Intent(ShopDetailActivity.this,
						ShopCategoryDoubleActivity.class);
				intent.putExtra("id", getIntent().getIntExtra("id", 0));
				startActivity(intent);
			} else {
				showConfirmDialog("购物车存在" + _itemName + "商品，是否覆盖？",
						new OverwriteCartListener(this, orderType, button),
						new OverwriteCancelListener(this, button));
			}
		} else {
			createOrder(orderType, button);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, a launch with fromSOD=1 first opens IndexActivity at pageItem 2 and then
		// finishes; any other launch just finishes. false is returned for every key, so no key
		// event is reported as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getIntent().getIntExtra("fromSOD", 0) == 1) {
				Intent intent = new Intent(ShopDetailActivity.this,
						IndexActivity.class);
				intent.putExtra("pageItem", 2);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
		return false;
	}

	void openMap() {
		// Nothing happens unless both coordinates are set. The map screen also receives the
		// intent's shop id.
		if (null != latitude && null != longitude) {
			Intent intent = new Intent(ShopDetailActivity.this,
					MapLocationActivity.class);
			intent.putExtra("ShopId", this.getIntent().getIntExtra("id", 0));
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);

			startActivity(intent);
		}
	}

	void openNavigation() {
		// As with openMap, both coordinates must be set; only the coordinates are passed.
		if (null != latitude && null != longitude) {
			Intent intent = new Intent(ShopDetailActivity.this,
					MapNavigatorActivity.class);
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);
			startActivity(intent);
		}
	}

	void deleteShop(int id) {
		DeleteShopTask task = new DeleteShopTask(this, this, "shopApi",
				"delete", id);
		task.execute();
	}

	void deleteOrder(int orderId) {
		// The local cached order is removed before the server delete request is sent.
		OrderCache.deleteOrder(this, orderId);
		DeleteOrderTask2 task = new DeleteOrderTask2(this, this, "shopApi",
				"deleteOrder", orderId);
		task.execute();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// dataLoaded makes the shop, order and product loads run only once until it is cleared,
		// even when loadData is called again.
		if (!dataLoaded) {
			int _shopId = this.getIntent().getIntExtra("id", 0);
			String shopService = "shopApi";
			String shopInterfaceName = "getObj";
			final ShopLoadTask task = new ShopLoadTask(this, this, shopService,
					shopInterfaceName, _shopId);
			task.execute();
			dataLoaded = true;
			loadNewOrders();
			// The products are loaded by the intent "id", not by the shopId field.
			loadProducts(getIntent().getIntExtra("id", 0));
		}
	}

	void loadProducts(int _shopId) {
		// The session product list is cleared before this shop's products are requested.
		OrderSession.setProducts((List) null);
		com.talberio.config.ApiTask task = new ProductsLoadTask(this, this,
				"shopApi", "getProductsBySearch");
		task.addArguments(new Argument("shopId", _shopId));
		task.execute();
	}

	void loadNewOrders() {
		com.talberio.config.ApiTask task = new NewOrdersLoadTask(this, this,
				"shopApi", "getNewOrdersByOrderType");
		// memberId is 0 here when no member was logged in at initView or the last onResume.
		task.addArguments(new Argument("memberId", memberId),
				new Argument("shopId", getIntent().getIntExtra("id", 0)));
		task.execute();
	}

	void createOrder(final int orderType, final Button button) {
		// The new order starts at amount 0.0, status -1, one person, pay status 0 and pay method
		// 1, for the current member and the intent's shop. The button goes to the task along with
		// the order.
		ShopOrderObj order = new ShopOrderObj();
		order.setAmount(0.0);
		order.setStatus(-1);
		order.setOrderType(orderType);
		order.setPersonCount(1);
		order.setMemberId(memberId);
		order.setPayStatus(0);
		order.setPayMethod(1);
		order.setShopId(this.getIntent().getIntExtra("id", 0));

		CreateOrderTask task = new CreateOrderTask(this, this, "shopApi",
				"addOrder", order, button);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3 with RESULT_OK reloads, and only when the "isUpdate" string extra parses
		// to 1. Then isUpdate is reset and dataLoaded is cleared, so loadData runs all three loads
		// again. A non-numeric extra makes Integer.valueOf throw NumberFormatException.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3:
				if (data != null) {
					String _update = data.getStringExtra("isUpdate");
					if (_update != null) {
						isUpdate = Integer.valueOf(_update);
						if (isUpdate == 1) {
							isUpdate = 0;
							dataLoaded = false;
							loadData();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	int starDrawable(int targetInt) {
		int targetDrawable = R.drawable.star0;

		// Ratings 1 to 5 map to star1 to star5; any other value, such as 0, -1 or 6, falls back to
		// star0. For example, 3 gives star3.
		switch (targetInt) {
		case 1:
			targetDrawable = R.drawable.star1;
			break;
		case 2:
			targetDrawable = R.drawable.star2;
			break;
		case 3:
			targetDrawable = R.drawable.star3;
			break;
		case 4:
			targetDrawable = R.drawable.star4;
			break;
		case 5:
			targetDrawable = R.drawable.star5;
			break;
		default:
			targetDrawable = R.drawable.star0;
			break;
		}

		return targetDrawable;
	}

	void loadOrderCount() {
		// 查询当前订单数
		if (shopManage == 1 || shareMode == 1) {
			orderCountView.setVisibility(View.GONE);
			orderTitleView.setVisibility(View.GONE);
		} else {
			// The shop id comes from the intent extra, together with the current memberId.
			ApiTask task = new OrderCountLoadTask(this, this, "shopApi",
					"getOrderCountByShopId");
			task.addArguments(new Argument("shopId", getIntent().getIntExtra("id", 0)),
					new Argument("memberId", memberId));
			task.execute();
		}

	}

	void loadCurrentOrder() {
		// 此处拿到order
		shopOrder = OrderCache.getOrder(this, shopId, memberId);

		// 先查询购物车，再重新计算购物车中的数量
		List<ShopOrderDetailObj> _orderDetails = null;
		if (shopOrder != null) {
			shopOrder.setShop(shop);
			OrderSession.setCurrentOrder(shopOrder);
			// 查询订单详细信息
			_orderDetails = OrderCache.getOrderDetails(this, shopOrder.getId());
		}
		// The badge and cart icon are reset to their grey state first, so an empty cart or one
		// that belongs elsewhere shows the plain icon.
		this.carQuantity = 0;
		carNumView.setVisibility(View.GONE);
		shopCarButton.setTextAppearance(this, R.style.shop_car_bottom_g);
		shopCarButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_shop_cart), null, null, null);
		// The cart is counted only when the cached order belongs to the logged-in member and to
		// this shop, outside management and share mode. For example, detail quantities 2 and 3
		// give carQuantity 5, show the badge "5" and switch to the yellow cart icon.
		if (shopOrder != null && shopOrder.getMemberId() != null
				&& OrderSession.getMember() != null
				&& shopOrder.getMemberId().equals(OrderSession.getMember().getId())
				&& shopOrder.getShop() != null
				&& shopOrder.getShop().getId().equals(shopId) && shopManage != 1
				&& shareMode != 1) {
			// 计算购物车数
			if (_orderDetails != null && _orderDetails.size() > 0) {
				for (ShopOrderDetailObj sod : _orderDetails) {
					this.carQuantity += sod.getQuanity();
				}
			}
			if (carQuantity > 0) {
				carNumView.setText(String.valueOf(carQuantity));
				carNumView.setVisibility(View.VISIBLE);
				shopCarButton.setTextAppearance(this, R.style.shop_car_bottom);
				shopCarButton.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.icon_shop_cart_y),
						null, null, null);
			}
		}
	}

	@Override
	protected void onResume() {
		// The reloads run before memberId is refreshed below, so they use the member id from the
		// previous initView or onResume.
		if (OrderSession.isLogin() && shopManage == 0) {
			if (pendingRefresh == 1) {
				loadOrderCount();
				loadCurrentOrder();
				loadNewOrders();
				if (shopId > 0) {
					kBuyButton.setEnabled(true);
					kTakeawayButton.setEnabled(true);
					kReserveButton.setEnabled(true);
				}
			}
		}

		if (OrderSession.getMember() != null) {
			memberId = OrderSession.getMember().getId();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	void showMessage(String message) {
		// Delegates to the base activity's toast.
		super.showToast(message);
	}

}
