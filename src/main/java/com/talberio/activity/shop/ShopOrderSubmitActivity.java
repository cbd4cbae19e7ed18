/*
 * Lets the user review the dishes picked for the current order and send them to the server.
 * initView reads the order, the shop flags and the takeaway minimum from OrderSession and wires up
 * the views. refreshView rebuilds the product list from the session's detail rows and binds the
 * order's header fields. The quantity, remark and submit methods all work on the shared
 * OrderSession.getOrderDetails() list, filtered by orderId, and updateTotal runs after they change
 * it so the count, price and totalPrice stay in step. submitOrder calls fillRemarks before
 * sending, so remarks held in productRemarks and subRemarks reach the detail rows.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopMessageObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.DensityUtil;
import com.talberio.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShopOrderSubmitActivity extends BaseActivity {

	TextView selectedCountView;
	TextView priceView;
	TextView detailCountView;
	TextView totalView;
	ProgressBar progressBar;
	
	/**
	 * Bitmap cache keyed by image URL, filled by cacheBitmap and read by getBitmap.
	 */
	LruCache<String, Bitmap> imageCache;

	ExpandableListView productList;
	ProductListAdapter2 adapter;

	TextView tableView;
	TextView personCountView;
	TextView tableTextView;
	LinearLayout personCountLayout;
	LinearLayout takeawayLayout;
	TextView receiverView;
	TextView telView;
	TextView addressView;
	TextView orderNumView;

	LinearLayout button2Layout;
	LinearLayout button3Layout;
	LinearLayout button4Layout;
	LinearLayout button22Layout;
	LinearLayout button8Layout;

	LinearLayout remarkLayout;
	EditText remarkEdit;
	TextView ticketNoView;
	TextView dinnerTimeView;
	TextView invoiceTitleView;
	TextView inTimeView;

	int orderId;
	int shopId;
	List<ShopProductObj> products = new ArrayList<ShopProductObj>();
	/**
	 * Index of the selected product row; -1 means none, and reloadProducts resets it to -1.
	 */
	int selectedIndex = -1;
	String originalRemark = "";
	/**
	 * Number of sub item rows; resizeProductList adds 55 dp per sub item only when called with
	 * type 1, and reloadProducts resets it to 0.
	 */
	int subItemCount = 0;
	/**
	 * Remark text per product, keyed by product id; fillRemarks copies a non-empty entry onto each
	 * matching detail row.
	 */
	@SuppressLint("UseSparseArrays")
	//product remarks
	HashMap<Integer, String> productRemarks = new HashMap<Integer, String>();
	//subItem remarks
	List<DicObj> subRemarks = new ArrayList<DicObj>();

	/**
	 * Set to 1 when OrderSession reports category mode 1; it picks the back-key target and turns
	 * off the takeaway minimum.
	 */
	int categoryMode = 0;
	/**
	 * Starts at 1; bindOrder hides the remark button when this is 0.
	 */
	int remarkOpen = 1;
	
	/**
	 * Last total computed by updateTotal, used by submitOrder for the takeaway minimum check.
	 */
	Double totalPrice = 0.0;
	/**
	 * Takeaway minimum order amount; 0 means no minimum, so both the shortfall text and the submit
	 * block are skipped.
	 */
	Double takeawayAmount = 0.0;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_submit);

		orderId = OrderSession.getCurrentOrder().getId();
		shopId = OrderSession.getCurrentOrder().getShopId();

		if (OrderSession.getCategoryMode() != null && OrderSession.getCategoryMode() == 1) {
			categoryMode = 1;
		}
		// Later loops iterate this list without a null check, so an empty list is put in place
		// first.
		if (OrderSession.getOrderDetails() == null) {
			OrderSession.setOrderDetails(new ArrayList<ShopOrderDetailObj>());
		}

		if (OrderSession.getCurrentOrder() != null && OrderSession.getCurrentOrder().getShop() != null
				&& OrderSession.getCurrentOrder().getShop().getIsOpenRemark() != null && OrderSession.getCurrentOrder().getShop().getIsOpenRemark().equals(0)) {
			remarkOpen = 0;
		}
		// Runs after the shop check so a non-null member setting wins; a shop flag of 0 with a
		// member flag of 1 leaves remarks on.
		if (OrderSession.getMember() != null && OrderSession.getMember().getShopIsOpenRemark() != null) {
			remarkOpen = OrderSession.getMember().getShopIsOpenRemark();
		}
		// Only takeaway orders (type 2) outside category mode 1 get a minimum, and only when the
		// shop sets a positive amount.
		if (OrderSession.getCurrentOrder()!=null && OrderSession.getCurrentOrder().getOrderType() != null
				&& OrderSession.getCurrentOrder().getOrderType()==2
				&& OrderSession.getCurrentOrder().getShop().getTakeawayAmount()!=null
				&& OrderSession.getCurrentOrder().getShop().getTakeawayAmount()>0
				&& categoryMode==0) {
			takeawayAmount = OrderSession.getCurrentOrder().getShop().getTakeawayAmount();
		}
		
		selectedCountView = (TextView) findViewById(R.id.txt_num);
		priceView = (TextView) findViewById(R.id.txt_jiage);
		totalView = (TextView) findViewById(R.id.to_total);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);

		// Max heap in units of 1024 bytes; one eighth of it sizes the cache, so a 64 MB heap gives
		// 65536 and a cache size of 8192.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		imageCache = new BitmapCache3(this, cacheSize);

		productList = (ExpandableListView) findViewById(R.id.lst_product_data);
		adapter = new ProductListAdapter2(this, this);
		productList.setAdapter(adapter);

		totalView.setOnClickListener(new TotalClickListener2(this));
		detailCountView = (TextView) findViewById(R.id.txt_order_detail_count);
		detailCountView.setOnClickListener(new DetailCountClickListener(this));

		tableView = (TextView) findViewById(R.id.txt_order_table1);
		personCountView = (TextView) findViewById(R.id.txt_order_personcount);
		personCountLayout = (LinearLayout) findViewById(R.id.lly_order_personcount);
		tableTextView = (TextView) findViewById(R.id.txt_order_table_text);

		takeawayLayout = (LinearLayout) findViewById(R.id.layout_takeaway);
		receiverView = (TextView) findViewById(R.id.txt_receiver);
		telView = (TextView) findViewById(R.id.txt_tel);
		addressView = (TextView) findViewById(R.id.txt_address);
		orderNumView = (TextView) findViewById(R.id.txt_order_num);

		button4Layout = (LinearLayout) findViewById(R.id.layout_bt4);
		remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
		remarkEdit = (EditText) findViewById(R.id.txt_remark);

		button2Layout = (LinearLayout) findViewById(R.id.layout_bt2);
		button3Layout = (LinearLayout) findViewById(R.id.layout_bt3);
		button22Layout = (LinearLayout) findViewById(R.id.layout_bt22);
		button8Layout = (LinearLayout) findViewById(R.id.layout_bt8);
		ticketNoView = (TextView) findViewById(R.id.txt_ticketno);
		dinnerTimeView = (TextView) findViewById(R.id.txt_dinnertime);

		invoiceTitleView = (TextView) findViewById(R.id.txt_invoicetitle1);
		inTimeView = (TextView) findViewById(R.id.txt_in_time1);

		findViewById(R.id.btn_back).setOnClickListener(new SubmitBackListener(this));
		// Fills the count and price text once before any refresh.
		updateTotal();
		final ScrollView scroll = (ScrollView) findViewById(R.id.scroll_main);
		scroll.smoothScrollTo(10, 10);
		// This replaces the listener set on the same back button above, so
		// SubmitBackScrollListener alone handles its clicks.
		findViewById(R.id.btn_back).setOnClickListener(new SubmitBackScrollListener(this));
	}

	@Override
	protected void refreshView() {
		reloadProducts();
		bindOrder();
	}
	
	/**
	 * Rebuilds products from the session rows whose order id matches, one entry per row, then
	 * sizes the list for product rows only (type -1) and recomputes the totals.
	 */
	void reloadProducts() {
		selectedIndex = -1;
		subItemCount = 0;
		products.clear();
		products = new ArrayList<ShopProductObj>();

		if (OrderSession.getOrderDetails() != null) {
			for (ShopOrderDetailObj item : OrderSession.getOrderDetails()) {
				if (item.getOrderId()==(orderId)) {
					products.add(item.getProduct());
				}
			}
		}

		resizeProductList(-1);

		adapter.notifyDataSetChanged();
		updateTotal();
	}

	/**
	 * Adds one to the quantity of the first session row for this product in this order; if no row
	 * matches, only the totals are recomputed.
	 */
	void increaseProduct(int productId, ShopProductObj product) {
		for (ShopOrderDetailObj item : OrderSession.getOrderDetails()) {
			if (item.getProductId().equals(productId)
					&& item.getOrderId().intValue()==(orderId)) {
				item.setQuanity(item.getQuanity() + 1);
				break;
			}
		}
		updateTotal();
	}

	/**
	 * count tracks the index of the current row in the session list so the row can be removed by
	 * position. A quantity of 3 drops to 2; a quantity of 1 removes the row, copies pending
	 * remarks onto the remaining rows and rebuilds the product list.
	 */
	void decreaseProduct(int productId) {
		int count = 0;
		for (ShopOrderDetailObj item : OrderSession.getOrderDetails()) {
			if (item.getProductId().equals(productId)
					&& item.getOrderId().intValue()==(orderId)) {
				if (item.getQuanity() > 1) {
					item.setQuanity(item.getQuanity() - 1);
				} else {
					OrderSession.getOrderDetails().remove(count);
					fillRemarks();
					reloadProducts();
				}
				// Leaving the loop right after the removal keeps the for-each from advancing over
				// the changed list, which can throw ConcurrentModificationException.
				break;
			}
			count++;
		}
		updateTotal();
	}

	void openProductDetail(int id) {
		Intent intent = new Intent(this, ShopProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("shopId", shopId);
		startActivity(intent);
	}
	
	/**
	 * Stores one sub item remark per pair of product id and sub item id, held in a DicObj as id,
	 * value and name; a second call for the same pair overwrites the text instead of adding an
	 * entry.
	 */
	void saveSubRemark(int productId, int id, String remark) {
		boolean isNew = true;
		for(DicObj item:subRemarks) {
			if (item.getId().equals(productId) && item.getValue().equals(id)) {
				item.setName(remark);
				isNew = false;
				break;
			}
		}
		if (isNew) {
			DicObj item = new DicObj();
			item.setId(productId);
			item.setValue(id);
			item.setName(remark);
			subRemarks.add(item);
		}
	}

	void bindOrder() {
		ShopOrderObj order = OrderSession.getCurrentOrder();
		tableView.setText(order.getTableCode());

		personCountView.setText(order.getPersonCount().toString());
		// Shows "无" (none) when the order has no invoice title.
		if (order.getInvoiceTitle() != null && order.getInvoiceTitle().length() > 0) {
			invoiceTitleView.setText(order.getInvoiceTitle().toString());
		} else {
			invoiceTitleView.setText("无");
		}	
		// Without a dinner time the text reads "尽快送达", deliver as soon as possible.
		if (order.getDinnerTime() != null) {
			inTimeView.setText(FormatUtil.formatDate(order.getDinnerTime(), "MM-dd HH:mm"));
		} else {
			inTimeView.setText("尽快送达");
		}

		// The loaded remark is kept in originalRemark so finishWithRemark sends an update only
		// when the text was changed.
		if (order.getRemark() != null && order.getRemark().length() > 0) {
			remarkEdit.setText(order.getRemark());
			originalRemark = order.getRemark();
			button4Layout.setVisibility(View.VISIBLE);
		} else {
			button4Layout.setVisibility(View.VISIBLE);
		}
		
		// Type 3 shows the pickup details, type 2 the delivery details with address, and type 1
		// hides the takeaway block; other types leave these views unchanged. The status checks
		// gate only the takeaway fields, not the invoice and person-count rows.
		switch (order.getOrderType()) {
		case 3:
			if (order.getStatus() >= 0) {
				button2Layout.setVisibility(View.GONE);
				button3Layout.setVisibility(View.VISIBLE);
				takeawayLayout.setVisibility(View.VISIBLE);
				receiverView.setText(order.getReceiver());
				telView.setText(order.getTel());
				ticketNoView.setText(order.getTicketNo());
				dinnerTimeView.setText(FormatUtil.formatDate(order.getDinnerTime(), "MM-dd HH:mm"));
			}
			button22Layout.setVisibility(View.GONE);
			button8Layout.setVisibility(View.GONE);
			personCountLayout.setVisibility(View.VISIBLE);
			
			break;
			
		case 2:
			if (order.getStatus() >= -1) {
				button2Layout.setVisibility(View.VISIBLE);
				button3Layout.setVisibility(View.GONE);
				takeawayLayout.setVisibility(View.VISIBLE);
				receiverView.setText(order.getReceiver());
				telView.setText(order.getTel());
				addressView.setText(order.getAddress());
			}
			tableTextView.setVisibility(View.GONE);
			tableView.setBackgroundResource(R.drawable.icon_wai);
			personCountLayout.setVisibility(View.GONE);
			button22Layout.setVisibility(View.VISIBLE);
			button8Layout.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			personCountLayout.setVisibility(View.VISIBLE);
			takeawayLayout.setVisibility(View.GONE);
			button22Layout.setVisibility(View.GONE);
			button8Layout.setVisibility(View.GONE);
			break;
		}
		// Runs after the switch, so this flag alone decides the remark button, whatever the
		// branches above set.
		if (remarkOpen == 0) {
			button4Layout.setVisibility(View.GONE);
		} else {
			button4Layout.setVisibility(View.VISIBLE);
		}

		//发票是否开启
		if (OrderSession.getCurrentOrder().getShop()!=null && OrderSession.getCurrentOrder().getShop().getIsOpenInvoice()!=null
				&& OrderSession.getCurrentOrder().getShop().getIsOpenInvoice().equals(0)){
			// Checked last so a disabled invoice hides this button even for type 2, which showed
			// it above.
			button22Layout.setVisibility(View.GONE);
		}
		
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void resizeProductList(int type) {
		// Height comes from row counts: 140 dp per product plus, with type 1 only, 55 dp per sub
		// item. For 3 products and 2 sub items, type 1 gives 420 + 110 = 530 dp and type -1 gives
		// 420 dp, each converted to pixels.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productList.getLayoutParams();
		int productHeight = DensityUtil.dip2px(getApplicationContext(), products.size() * 140);
		int packHeight = DensityUtil.dip2px(getApplicationContext(), subItemCount * 55);
		
		switch (type) {
		case -1:
			break;
			
		case 1:
			productHeight += packHeight;
			break;
		}
		params.height = productHeight;
		productList.setLayoutParams(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the ordering screen chosen by category mode and order type, passing the shop
		// id as "id", then finishes this screen. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (categoryMode == 1) {
				Intent intent = new Intent(this, ShopCategoryDoubleActivity.class);
				intent.putExtra("id", OrderSession.getCurrentOrder().getShopId());
				startActivity(intent);
			} else {
				if (OrderSession.getCurrentOrder() != null) {
					switch (OrderSession.getCurrentOrder().getOrderType()) {
					case 1:
						Intent intent = new Intent(this, ShopOrderSiteActivity.class);
						intent.putExtra("id", OrderSession.getCurrentOrder().getShopId());
						startActivity(intent);
						break;

					case 2:
						Intent intent2 = new Intent(this, ShopOrderTakeawayActivity.class);
						intent2.putExtra("id", OrderSession.getCurrentOrder().getShopId());
						startActivity(intent2);
						break;

					default:
						Intent intent3 = new Intent(this, ShopCategoryDoubleActivity.class);
						intent3.putExtra("id", OrderSession.getCurrentOrder().getShopId());
						startActivity(intent3);
						break;
					}
				}

			}
			finish();
		}
		return false;
	}

	public Bitmap getBitmap(String url) {
		return imageCache.get(url);
	}

	/**
	 * Only the first bitmap stored for a URL is kept; later ones for the same URL are ignored.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		if (getBitmap(url) == null)
			imageCache.put(url, bitmap);
	}

	/**
	 * Sums quantity and price over the session rows of this order; a row adds quantity times unit
	 * price, plus quantity times make price when set. For 2 at 12.5 with a make price of 1 the
	 * total is 27.
	 */
	void updateTotal() {
		int count = 0;
		Double total = 0.0;

		for (ShopOrderDetailObj item : OrderSession.getOrderDetails()) {
			if (item.getOrderId().equals(orderId)) {
				count += item.getQuanity();
				total = total + item.getQuanity() * item.getUnitPrice();
				if (item.getMakePrice() != null) {
					total = total + item.getQuanity() * item.getMakePrice();
				}
			}
		}

		selectedCountView.setText("已选" + String.valueOf(count) + "份，");
		totalPrice = total;
		// 外卖起送
		if (takeawayAmount>0 && takeawayAmount>total) {
			Double balance = takeawayAmount - total;
			priceView.setText("还差￥" + FormatUtil.formatDecimal(balance, 2) + "起送");
		} else {
			priceView.setText("￥" + FormatUtil.formatDecimal(total, 2));
		}
	}

	/**
	 * Only a button press with changed text sends a remark update, carrying just the order id and
	 * remark; the detail screen is opened right after execute() in every case.
	 */
	void finishWithRemark(boolean fromButton) {
		if (fromButton && !remarkEdit.getText().toString().equals(originalRemark)) {
			ShopOrderObj order = new ShopOrderObj();
			order.setId(orderId);
			order.setRemark(remarkEdit.getText().toString());
			UpdateOrderRemarkTask task = new UpdateOrderRemarkTask(this, this, "shopApi", "updateOrder", order);
			task.execute();
		}
		
		Intent intent = new Intent(this, ShopOrderDetailActivity.class);
		intent.putExtra("id", orderId);
		intent.putExtra("shopId", shopId);
		startActivity(intent);

		finish();
	}

	/**
	 * For each row of this order with a positive quantity, copies a non-empty product remark and
	 * rebuilds the sub item remark list from the subRemarks entries with the same product id. The
	 * list is replaced each time, so repeated calls add no duplicates.
	 */
	void fillRemarks() {
		for (ShopOrderDetailObj item : OrderSession.getOrderDetails()) {
			if (item.getOrderId().equals(orderId) && item.getQuanity()>0) {
				if (productRemarks.get(item.getProductId()) != null
						&& productRemarks.get(item.getProductId()).length() > 0) {
					item.setRemark(productRemarks.get(item.getProductId()));
				}
				item.setSubProductRemark(new ArrayList<DicObj>());
				for(DicObj subRemarkItem: subRemarks) {
					if (subRemarkItem.getId().equals(item.getProductId())) {
						item.getSubProductRemark().add(subRemarkItem);
					}
				}
			}
		}
	}

	void submitOrder() {
		// Remarks are copied onto the rows first so they are included in the details sent below.
		fillRemarks();
		if (OrderSession.getOrderDetails().isEmpty() ||OrderSession.getOrderDetails().size()==0) {
			Toast.makeText(this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
		} else if (takeawayAmount>0 && takeawayAmount>totalPrice){
			Toast.makeText(this, "您选择的商品还没有达到商家外卖起送价，请继续点餐", Toast.LENGTH_SHORT).show();
		} else {
			//主处理逻辑
			int count = 0;
			// An explicit iterator lets rows be removed while looping. Rows of this order with
			// category type 1 are dropped from the session list and not counted, so count ends as
			// the number of rows left for this order.
			Iterator<ShopOrderDetailObj> iterator = OrderSession.getOrderDetails().iterator();
			while (iterator.hasNext()) {
				ShopOrderDetailObj item = iterator.next();
				if (item.getOrderId().equals(OrderSession.getCurrentOrder().getId())) {
					if(item.getShopCategoryType()!=null && item.getShopCategoryType().equals(1))
					{
						iterator.remove();
					} else {
						count++;
					}
							
					if (item.getMakePrice() != null) {
						// The make price is moved into the unit price on the session row itself.
						item.setUnitPrice(item.getUnitPrice() + item.getMakePrice());
						// Clearing the make price keeps updateTotal from adding it a second time;
						// a unit price of 12.5 with a make price of 1 becomes 13.5 with none. This
						// also runs on rows just removed.
						item.setMakePrice(null);
					}
				}
			}
			
			// A count of 0 means this order had no rows, or only rows of category type 1, so
			// nothing is sent.
			if (count > 0){
				ShopOrderObj o = new ShopOrderObj();
				o.setId(OrderSession.getCurrentOrder().getId());
				o.setRemark(remarkEdit.getText().toString());
				// The whole session list is passed, not only this order's rows.
				o.setDetails(OrderSession.getOrderDetails());
				
				//添加菜 
				int oid = OrderSession.getCurrentOrder().getId();   //订单id
				AddOrderDetailsTask task = new AddOrderDetailsTask(this, this, "shopApi", "addOrderDetailsByOrder", o, oid);
				// Disabled before the task starts, so a second tap cannot send the same details
				// again.
				totalView.setEnabled(false);
				task.execute();
			} else {
				Toast.makeText(this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * Builds a type 1 message titled "加菜" (add dishes) for this member, shop and order;
	 * OrderSession.getMember() must be non-null here.
	 */
	void sendAddMessage() {
		ShopMessageObj message = new ShopMessageObj();
		message.setMemberId(OrderSession.getMember().getId());
		message.setShopId(shopId);
		message.setOrderId(orderId);
		message.setTitle("加菜");
		message.setType(1);
		
		AddMessageTask task = new AddMessageTask(this, this, "shopApi", "addMessage", message);
		task.execute();
	}
}
