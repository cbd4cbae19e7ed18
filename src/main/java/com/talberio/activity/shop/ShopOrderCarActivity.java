/*
 * Shows the cart of the order held in Session, built from the details OrderCache returns, and lets
 * the user change quantities, see the running total and proceed. initView reads the order type,
 * the takeaway minimum and the free-wifi match from the session order, then sets up the product
 * list and image cache and calls updateTotal. Quantity changes edit the detail objects and
 * recompute totals. submitOrder checks the cart and the takeaway minimum and opens the next screen
 * for the order type, while back navigation deletes an order left empty.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderCarActivity extends BaseActivity {
	TextView numText;
	TextView priceText;
	TextView orderDetailCountText;
	TextView totalButton;
	TextView addButton;
	ExpandableListView productListView;
	ProductListAdapter productAdapter;
	ProgressBar progressBar;
	/**
	 * Bitmap cache keyed by image URL, exposed through getBitmap and putBitmap.
	 */
	android.support.v4.util.LruCache<String, Bitmap> bitmapCache;

	int shopId;
	int orderId;

	List<ShopProductObj> products = new ArrayList<ShopProductObj>();

	int selectedIndex = -1;
	int orderType = 1;
	int count = 0;
	/**
	 * totalPrice holds the last sum from updateTotal and is what submitOrder compares;
	 * takeawayAmount stays 0 unless set below, and 0 turns the minimum checks off.
	 */
	Double totalPrice = 0.0;
	Double takeawayAmount = 0.0;
	List<ShopOrderDetailObj> orderDetails = null;
	boolean hasFreeWifi = false;

	public Bitmap getBitmap(String url) {
		return bitmapCache.get(url);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_car);
		orderId = Session.getCurrentOrder().getId();
		shopId = Session.getCurrentOrder().getShopId();
		String wifiSSID = "";
		if (Session.getWifiInfo() != null && Session.getWifiInfo().getSsid() != null) {
			wifiSSID = Session.getWifiInfo().getSsid();
		}
		if (Session.getCurrentOrder() != null) {
			if (Session.getCurrentOrder().getOrderType() != null) {
				orderType = Session.getCurrentOrder().getOrderType();
			}
			// The minimum applies only to order type 2 whose shop has a positive amount; other
			// types keep 0, so updateTotal shows the plain total.
			if (Session.getCurrentOrder().getOrderType() != null
					&& Session.getCurrentOrder().getOrderType() == 2
					&& Session.getCurrentOrder().getShop().getTakeawayAmount() != null
					&& Session.getCurrentOrder().getShop().getTakeawayAmount() > 0) {
				takeawayAmount = Session.getCurrentOrder().getShop().getTakeawayAmount();
			}
			orderDetails = OrderCache.getDetails(this, Session.getCurrentOrder().getId());
			// Shop free-wifi names are split on ';' when one occurs after the first character,
			// e.g. "A;B" with connected SSID "B" sets hasFreeWifi; otherwise the whole string must
			// equal the SSID.
			if (Session.getCurrentOrder() != null && Session.getCurrentOrder().getShop() != null
					&& Session.getCurrentOrder().getShop().getFreewifi() != null
					&& Session.getCurrentOrder().getShop().getFreewifi() != "") {
				String ssidString = Session.getCurrentOrder().getShop().getFreewifi();
				int index = ssidString.indexOf(";");
				if (index > 0) {
					String[] ssids = ssidString.split(";");
					for (String ssid : ssids) {
						if (wifiSSID.equals(ssid)) {
							hasFreeWifi = true;
							break;
						}
					}
				} else {
					hasFreeWifi = (wifiSSID.equals(ssidString));
				}
			}
		}
		numText = (TextView) findViewById(R.id.txt_num);
		priceText = (TextView) findViewById(R.id.txt_jiage);

		totalButton = (TextView) findViewById(R.id.to_total);
		addButton = (TextView) findViewById(R.id.to_add);

		progressBar = (ProgressBar) findViewById(R.id.prg_loading);

		// The cache size is one eighth of the max heap in kilobytes, e.g. a 64 MB heap gives 65536
		// KB and a cacheSize of 8192.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		bitmapCache = new BitmapCache2(this, cacheSize);
		productListView = (ExpandableListView) findViewById(R.id.lst_product_data);
		productAdapter = new ProductListAdapter(this, this);
		productListView.setAdapter(productAdapter);
		
		totalButton.setOnClickListener(new SubmitOrderClickListener());
		addButton.setOnClickListener(new AddProductClickListener(this));

		orderDetailCountText = (TextView) findViewById(R.id.txt_order_detail_count);
		orderDetailCountText.setOnClickListener(new OrderCountClickListener2(this));

		findViewById(R.id.btn_back).setOnClickListener(
				new BackClickListener3());

		updateTotal();
	}

	/**
	 * Only the first detail for this product in this order changes: a quantity above 1 drops by
	 * one, while a quantity of 1 removes the detail from both Session's list and the local list
	 * and rebuilds the products. The loop stops right after, so it does not continue over the list
	 * it just changed.
	 */
	void decreaseQuantity(int productId) {
		int i = 0;
		for (ShopOrderDetailObj item : orderDetails) {
			if (item.getProductId() != productId
					|| item.getOrderId() != orderId) {
				i++;
				continue;
			}
			if (item.getQuanity() > 1) {
				item.setQuanity(item.getQuanity() - 1);
			} else {
				Session.getOrderDetails().remove(item);
				orderDetails.remove(item);
				refreshProducts();
			}
			break;
		}
		updateTotal();
	}

	/**
	 * Only an existing detail for this product in this order is incremented; when none matches, or
	 * the list is null or empty, nothing is added and only the totals are recomputed.
	 */
	void increaseQuantity(int productId, ShopProductObj product) {
		if (orderDetails != null && !orderDetails.isEmpty()) {
			for (ShopOrderDetailObj item : orderDetails) {
				if (item.getProductId() != productId
						|| item.getOrderId() != orderId) {
					continue;
				}
				item.setQuanity(item.getQuanity() + 1);
				break;
			}
		}
		updateTotal();
	}

	/**
	 * Keeps the first bitmap stored for a URL; later ones for the same URL are dropped.
	 */
	public void putBitmap(String url, Bitmap bitmap) {
		if (getBitmap(url) == null) {
			bitmapCache.put(url, bitmap);
		}
	}

	@Override
	protected void onRefresh() {
		refreshProducts();
	}

	void openProductDetail(int id) {
		Intent intent = new Intent(this, ShopProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("shopId", shopId);
		startActivity(intent);
	}

	/**
	 * An order with no details left is deleted through DeleteOrderTask3 when its id is positive
	 * and is dropped from OrderCache; the screen closes in either case.
	 */
	void exitOrder() {
		if (orderDetails == null || orderDetails.size() <= 0) {
			if (orderId > 0) {
				deleteOrder();
			}
			OrderCache.remove(this, orderId);
		}
		this.finish();		
	}

	class BackClickListener3 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			exitOrder();
		}
	}

	void refreshProducts() {
		// Rebuilds the products from each detail's product in detail order, then refreshes the
		// adapter and the totals.
		products.clear();
		products = new ArrayList<ShopProductObj>();
		if (orderDetails != null && !orderDetails.isEmpty()) {
			for (ShopOrderDetailObj item : orderDetails) {
				products.add(item.getProduct());
			}
		}
		productAdapter.notifyDataSetChanged();
		updateTotal();
	}

	/**
	 * Count and price include only this order's details; each adds quantity × unit price, plus
	 * quantity × make price when set, e.g. 2 × 10 with make price 3 gives 26. With a 30 minimum,
	 * the label shows the 4 still missing instead of the total.
	 */
	void updateTotal() {
		int count = 0;
		Double price = 0.0;
		if (orderDetails != null && !orderDetails.isEmpty()) {
			for (ShopOrderDetailObj item : orderDetails) {
				if (item.getOrderId() != orderId) {
					continue;
				}
				count += item.getQuanity();
				price += item.getQuanity() * item.getUnitPrice();
				if(item.getMakePrice() != null)
				{
					price += item.getQuanity() * item.getMakePrice();
				}
			}
		}
		numText.setText("已选" + String.valueOf(count) + "份，");

		totalPrice = price;
		if (takeawayAmount > 0 && takeawayAmount > price) {
			Double gap = takeawayAmount - price;
			priceText.setText("还差￥" + FormatUtil.format(gap, 2) + "起送");
		} else {
			priceText.setText("￥" + FormatUtil.format(price, 2));
		}
	}

	/**
	 * The button is disabled at once to block repeat taps and re-enabled on every early return; on
	 * success it stays off because the activity finishes.
	 */
	void submitOrder() {
		totalButton.setEnabled(false);
		if (orderDetails == null || orderDetails.isEmpty()
				|| orderDetails.size() == 0) {
			totalButton.setEnabled(true);
			Toast.makeText(this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
			return;
		}
		if (takeawayAmount > 0 && takeawayAmount > totalPrice) {
			totalButton.setEnabled(true);
			Toast.makeText(this, "您选择的商品还没有达到商家外卖起送价，请继续点餐",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The cart must hold at least one detail tied to the session's current order id, the same
		// details updateTotal counts.
		boolean hasValidDetail = false;
		for (ShopOrderDetailObj item : orderDetails) {
			if (item.getOrderId().intValue() == Session.getCurrentOrder().getId().intValue()) {
				hasValidDetail = true;
				break;
			}
		}
		if (hasValidDetail) {
			// The order type picks the next screen: 1 site, 2 takeaway, 3 submit, each given the
			// order id; other values open nothing but still reach finish.
			switch (Session.getCurrentOrder().getOrderType()) {
			case 1:
				Intent intent = new Intent(this, ShopOrderSiteActivity.class);
				intent.putExtra("id", orderId);
				startActivity(intent);
				break;
			case 2:
				Intent takeawayintent = new Intent(this,
						ShopOrderTakeawayActivity.class);
				takeawayintent.putExtra("id", orderId);
				startActivity(takeawayintent);
				break;
			case 3:
				Intent submitintent = new Intent(this,
						ShopOrderSubmitActivity.class);
				submitintent.putExtra("id", orderId);
				startActivity(submitintent);
				break;
			}

			// The recorded action code depends on the order type and on whether the session order
			// already has details.
			if (Session.getCurrentOrder().getDetails() != null
					&& Session.getCurrentOrder().getDetails().size() > 0) {
				if (Session.getCurrentOrder().getOrderType().equals(1)) {
					Session.recordAction("3.20");
				}
				if (Session.getCurrentOrder().getOrderType().equals(2)) {
					Session.recordAction("3.21");
				}
				if (Session.getCurrentOrder().getOrderType().equals(3)) {
					Session.recordAction("3.22");
				}
			} else {
				if (Session.getCurrentOrder().getOrderType().equals(1)) {
					Session.recordAction("3.10");
				}
				if (Session.getCurrentOrder().getOrderType().equals(2)) {
					Session.recordAction("3.14");
				}
				if (Session.getCurrentOrder().getOrderType().equals(3)) {
					Session.recordAction("3.18");
				}
			}
			finish();

		} else {
			totalButton.setEnabled(true);
			Toast.makeText(this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
		}
	}

	class SubmitOrderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			submitOrder();			
		}
	}

	void deleteOrder() {
		DeleteOrderTask3 task = new DeleteOrderTask3(this, this, "shopApi",
				"deleteOrder", orderId);
		task.execute();
	}

	/**
	 * Back runs exitOrder so that an empty order is cleaned up before closing; every key returns
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitOrder();
		}
		return false;
	} 
}
