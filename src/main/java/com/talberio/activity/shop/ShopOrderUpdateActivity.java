/*
 * Edits an existing shop order whose mode (dine-in 1, takeaway 2, reservation 3) decides which
 * form sections and checks apply. initView binds the views, image cache and listeners,
 * loadOrderDetail starts the detail request, and bindOrder fills the form from order and table.
 * Quantity changes edit details in place and call updateTotal, which refreshes the count,
 * totalPrice and the delivery-minimum text. submitOrder checks the minimum and the input, then
 * sends takeaway orders straight to updateOrder and others first through ValidTableTask2.
 * updateOrder folds the form values, deletedDetailIds, detailRemarks and subProductRemarks into
 * order and sends updateOrderAndDetail.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;
import com.talberio.util.DensityUtil;
import com.talberio.util.FormatUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopOrderUpdateActivity extends BaseActivity {
	ShopOrderObj order;
	List<ShopOrderDetailObj> details = new ArrayList<ShopOrderDetailObj>();
	ProductExpandableAdapter adapter;
	ExpandableListView productList;
	LruCache<String, Bitmap> imageCache;
	int selectedIndex = -1;

	TextView numText;
	TextView priceText;
	ProgressBar loadingProgress;

	ShopTableObj table;
	EditText tableEdit;
	EditText personCountEdit;
	LinearLayout personCountLayout;
	LinearLayout takeawayLayout;
	EditText receiverEdit;
	EditText telEdit;
	EditText addressEdit;
	TextView tableText;
	LinearLayout takeawayButtonLayout;
	LinearLayout reserveButtonLayout;
	LinearLayout remarkLayout;
	LinearLayout invoiceLayout;
	LinearLayout deliveryLayout;

	EditText dinnerTimeEdit;

	// 外卖支持
	EditText arrivalTimeEdit;

	TextView orderNumText;
	EditText invoiceTitleEdit;

	EditText remarkEdit;
	View rootView;

	TextView detailCountText;
	TextView totalText;
	int orderId;
	int shopId;

	int orderMode; // 1堂吃，2外卖，3预定
	/**
	 * The detail whose quantity collectDetails overwrites with the number typed into
	 * personCountEdit.
	 */
	int editDetailId;
	String savedRemark = "";
	/**
	 * Comma-separated ids of detail lines removed by decreaseQuantity, e.g. removing 12 then 15
	 * gives "12,15"; updateOrder hands it to setDeleteDetails.
	 */
	String deletedDetailIds = "";
	/**
	 * Number of sub-product rows added to the list height by toggleSubDetails, used by
	 * resizeProductList in mode 1.
	 */
	int subDetailCount = 0;

	int remarkEnabled = 1;// 是否可录入备注
	int invoiceEnabled = 1;// 是否可录入发票
	/**
	 * originalDinnerTime and originalTableId are compared in updateOrder only for reservation
	 * orders whose status is 1.
	 */
	Date originalDinnerTime; // 用于查验是否更换时间
	Integer originalTableId;// 用于查验是否更换台位
	Double totalPrice = 0D; // 用于消费验证
	/**
	 * Zero turns off the minimum checks in updateTotal and submitOrder; any positive value is
	 * compared with the computed total.
	 */
	Double deliveryMinPrice = 0D;// 用于外卖验证

	@SuppressLint("UseSparseArrays")
	HashMap<Integer, String> detailRemarks = new HashMap<Integer, String>();

	/**
	 * One entry per detail and sub-product pair, with the detail id in id and the sub-product id
	 * in value, maintained by setSubProductName.
	 */
	List<DicObj> subProductRemarks = new ArrayList<DicObj>();

	public Bitmap getBitmapFromCache(String id) {
		return imageCache.get(id);
	}

	public void addBitmapToCache(String id, Bitmap bitmap) {
		// Keeps the first bitmap stored under an id; later ones for the same id are ignored.
		if (getBitmapFromCache(id) == null) {
			imageCache.put(id, bitmap);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_update);
		orderId = getIntent().getIntExtra("orderId", 0);
		shopId = getIntent().getIntExtra("shopId", 0);
		numText = (TextView) this.findViewById(R.id.txt_num); // 菜品数量
		priceText = (TextView) this.findViewById(R.id.txt_jiage);
		totalText = (TextView) this.findViewById(R.id.to_total);
		loadingProgress = (ProgressBar) this.findViewById(R.id.prg_loading);

		// One eighth of the heap limit in kilobytes, passed to BitmapCache5.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		imageCache = new BitmapCache5(this, memClass);
		productList = (ExpandableListView) this.findViewById(R.id.lst_product_data);
		adapter = new ProductExpandableAdapter(this, this);
		productList.setAdapter(adapter);
		productList.setOnItemClickListener(new ProductClickListener(this));
		totalText.setOnClickListener(new TotalClickListener3(this));
		detailCountText = (TextView) this.findViewById(R.id.txt_order_detail_count);
		detailCountText.setOnClickListener(new DetailCountClickListener2(this));

		tableEdit = (EditText) this.findViewById(R.id.txt_order_table1);
		personCountEdit = (EditText) this.findViewById(R.id.txt_order_personcount);
		personCountLayout = (LinearLayout) this.findViewById(R.id.lly_order_personcount);
		tableText = (TextView) this.findViewById(R.id.txt_order_table_text);

		takeawayLayout = (LinearLayout) this.findViewById(R.id.layout_takeaway);
		receiverEdit = (EditText) this.findViewById(R.id.txt_receiver);
		telEdit = (EditText) this.findViewById(R.id.txt_tel);
		addressEdit = (EditText) this.findViewById(R.id.txt_address);

		orderNumText = (TextView) this.findViewById(R.id.txt_order_num);
		remarkLayout = (LinearLayout) this.findViewById(R.id.layout_bt4);
		remarkEdit = (EditText) this.findViewById(R.id.txt_remark);

		takeawayButtonLayout = (LinearLayout) this.findViewById(R.id.layout_bt2);
		reserveButtonLayout = (LinearLayout) this.findViewById(R.id.layout_bt3);
		invoiceLayout = (LinearLayout) this.findViewById(R.id.layout_bt22);
		deliveryLayout = (LinearLayout) this.findViewById(R.id.layout_bt8);
		invoiceTitleEdit = (EditText) this.findViewById(R.id.txt_invoicetitle1);

		// 用餐时间
		dinnerTimeEdit = (EditText) this.findViewById(R.id.txt_dinnertime);
		// Both time fields refuse focus, so taps reach their click listeners rather than opening
		// text entry.
		dinnerTimeEdit.setFocusable(false);
		this.findViewById(R.id.txt_dinnertime).setOnClickListener(new DinnerTimeClickListener(this));

		// 预计到店 外卖使用
		arrivalTimeEdit = (EditText) this.findViewById(R.id.txt_in_time1);
		arrivalTimeEdit.setFocusable(false);
		this.findViewById(R.id.txt_in_time1).setOnClickListener(new ArrivalTimeClickListener(this));

		personCountEdit.addTextChangedListener(new PersonCountWatcher(this));
		super.initView();

		this.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener5(this));
	}

	/**
	 * Walks details while counting the index. A quantity above 1 drops by one; at 1 the line is
	 * removed and its id queued in deletedDetailIds. The loop breaks right after removing, so the
	 * iterator never resumes on the list changed under it. updateTotal runs even when no id
	 * matches.
	 */
	void decreaseQuantity(int id) {
		int count = 0;
		for (ShopOrderDetailObj detail : details) {
			if (detail.getId() == id) {
				if (detail.getQuanity() > 1) {
					detail.setQuanity(detail.getQuanity() - 1);
				} else {
					// 移除的情况
					if (deletedDetailIds.equals("")) {
						deletedDetailIds = String.valueOf(detail.getId());
					} else {
						deletedDetailIds += "," + String.valueOf(detail.getId());
					}
					details.remove(count);
					adapter.notifyDataSetChanged();
				}
				break;
			}
			count += 1;
		}
		updateTotal();
	}

	/**
	 * Raises the matching detail's quantity by one, then refreshes the totals.
	 */
	void increaseQuantity(int id) {
		for (ShopOrderDetailObj detail : details) {
			if (detail.getId() == id) {
				detail.setQuanity(detail.getQuanity() + 1);
				break;
			}
		}
		updateTotal();
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isValidDateTime(String inPut) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-DD HH:mm");
		boolean isValidFlag = false;
		try {
			formatter.parse(inPut);
			isValidFlag = true;
		} catch (ParseException e) {
			isValidFlag = false;

		}
		return isValidFlag;
	}

	/**
	 * Needs table to be set, since its code is sent with shopId to getTempOrdersByTableCode.
	 */
	void loadTempOrders() {
		ApiTask task = new TempOrdersTask2(this, this, "shopApi", "getTempOrdersByTableCode");
		task.setArguments(new Argument("shopId", shopId), new Argument("tableCode", table.getCode()));
		task.execute();
	}

	/**
	 * Copies order and table into the form; both must be non-null, and the order's person count is
	 * dereferenced. The switch on order type shows the dine-in, takeaway or reservation sections.
	 * The remarkEnabled and invoiceEnabled checks run last, so they can hide sections the switch
	 * made visible.
	 */
	void bindOrder() {
		tableEdit.setText(this.table.getName());
		personCountEdit.setText(order.getPersonCount().toString());

		if (order.getInvoiceTitle() != null && order.getInvoiceTitle().length() > 0) {
			invoiceTitleEdit.setText(order.getInvoiceTitle().toString());
		}

		// Any stored dinner time fills the arrival field, whatever the order type.
		if (order.getDinnerTime() != null) {
			arrivalTimeEdit.setText(FormatUtil.formatDate(order.getDinnerTime(), "yyyy-MM-dd HH:mm"));
		}

		if (order.getRemark() != null && order.getRemark().length() > 0) {
			remarkEdit.setText(order.getRemark());
			savedRemark = order.getRemark();
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
		}

		switch (order.getOrderType()) {
		case 1:
			personCountLayout.setVisibility(View.VISIBLE);
			takeawayLayout.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.GONE);
			deliveryLayout.setVisibility(View.GONE);
			break;
		case 2:
			// Receiver, tel and address are filled only for status -1 or above; the visibility
			// changes after this block apply to every takeaway order.
			if (order.getStatus() >= -1) {
				takeawayButtonLayout.setVisibility(View.VISIBLE);
				reserveButtonLayout.setVisibility(View.GONE);
				takeawayLayout.setVisibility(View.VISIBLE);
				receiverEdit.setText(order.getReceiver());
				telEdit.setText(order.getTel());
				addressEdit.setText(order.getAddress());
			}
			tableText.setVisibility(View.GONE);
			tableEdit.setBackgroundResource(R.drawable.icon_wai);
			personCountLayout.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.VISIBLE);
			deliveryLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			if (order.getStatus() >= 0) {
				takeawayButtonLayout.setVisibility(View.GONE);
				reserveButtonLayout.setVisibility(View.VISIBLE);
				takeawayLayout.setVisibility(View.VISIBLE);
				receiverEdit.setText(order.getReceiver());
				telEdit.setText(order.getTel());
				dinnerTimeEdit.setText(FormatUtil.formatDate(order.getDinnerTime(), "yyyy-MM-dd HH:mm"));
			}

			invoiceLayout.setVisibility(View.GONE);
			deliveryLayout.setVisibility(View.GONE);

			personCountLayout.setVisibility(View.VISIBLE);
			break;
		}
		// The table field becomes click-only in reservation mode; this tests orderMode, not the
		// order type used by the switch.
		if (orderMode == 3) {
			tableEdit.setFocusable(false);
			tableEdit.setOnClickListener(new TableClickListener2(this));
		}

		if (remarkEnabled == 0) {
			remarkLayout.setVisibility(View.GONE);
		}

		if (invoiceEnabled == 0) {
			invoiceLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadOrderDetail() {
		// Starts OrderDetailTask for the orderId read in initView.
		OrderDetailTask task = new OrderDetailTask(this, this, "shopApi", "getOrderDetail", orderId);
		task.execute();
	}

	void openProductDetail(int id) {
		Intent intent = new Intent(this, ShopProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("shopId", shopId);
		this.startActivity(intent);
	}

	/**
	 * Sums quantities and old price times quantity, and caches the sum in totalPrice for
	 * submitOrder. For example, 2 x 18.0 plus 1 x 30.0 gives 3 items and 66.0. With
	 * deliveryMinPrice 80 the price text shows the 14.0 still missing; otherwise it shows the
	 * total.
	 */
	void updateTotal() {
		int quantity = 0;
		Double total = 0D;

		for (ShopOrderDetailObj detail : details) {
			quantity += detail.getQuanity();
			total += detail.getOldPrice() * detail.getQuanity();
		}

		numText.setText("已选" + String.valueOf(quantity) + "份，");
		totalPrice = total;

		// 没达到外卖门槛
		if (deliveryMinPrice > 0 && deliveryMinPrice > total) {
			Double offset = deliveryMinPrice - total;
			priceText.setText("还差￥" + FormatUtil.formatNumber(offset, 2) + "起送");
		} else {
			priceText.setText("￥" + FormatUtil.formatNumber(total, 2));
		}
	}

	@TargetApi(14)
	void resizeProductList(int mode) {
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) productList.getLayoutParams();
		int listOut = DensityUtil.dpToPx(getApplicationContext(), ((details.size()) * 140));
		int subProductOut = DensityUtil.dpToPx(getApplicationContext(), ((subDetailCount) * 55));

		listParams.height = mode == 1 ? listOut + subProductOut : listOut;

		productList.setLayoutParams(listParams);
	}

	/**
	 * If the sub details are already loaded, the group expands at once, the up arrow is shown and
	 * the list grows by their count. Otherwise SubDetailTask fetches them by packId, keeping the
	 * detail, position and label for later use.
	 */
	void toggleSubDetails(int productId, int position, ShopOrderDetailObj detail, TextView collapseText) {
		// 子产品已加载
		if (detail.getSubDetail() != null && detail.getSubDetail().size() != 0) {
			productList.expandGroup(position);
			collapseText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.msp_up_coll),
					null, null, null);

			subDetailCount += detail.getSubDetail().size();
			resizeProductList(1);

		} else {
			SubDetailTask task = new SubDetailTask(this, this, "shopApi", "getSubShopOrderDetails", detail, position,
					collapseText);
			task.setArguments(new Argument("packId", productId));
			task.execute();
		}
	}

	/**
	 * Renames the entry matching both the detail id and the sub-product id, or appends a new one,
	 * so each pair appears at most once.
	 */
	void setSubProductName(int detailId, int subProductId, String name) {
		boolean isNew = true;
		for (DicObj obj : subProductRemarks) {
			if (obj.getId().equals(detailId) && obj.getValue().equals(subProductId)) {
				obj.setName(name);
				isNew = false;
				break;
			}
		}

		if (isNew) {
			DicObj obj = new DicObj();
			obj.setId(detailId);
			obj.setValue(subProductId);
			obj.setName(name);
			subProductRemarks.add(obj);
		}

	}

	/**
	 * Prepares the order's own detail list for upload. Remarks from detailRemarks go onto lines
	 * with a positive quantity, and the editDetailId line takes its quantity from personCountEdit.
	 * Each line's sub-product remarks are rebuilt from a fresh list, so repeated calls do not
	 * duplicate entries.
	 */
	void collectDetails() {
		for (ShopOrderDetailObj obj : order.getDetails()) {
			if (obj.getQuanity() > 0) {
				if (detailRemarks.get(obj.getId()) != null && detailRemarks.get(obj.getId()).length() > 0) {
					obj.setRemark(detailRemarks.get(obj.getId()));
				}
			}

			if (obj.getId() == editDetailId) {
				obj.setQuanity(Integer.parseInt(personCountEdit.getText().toString()));
			}

			obj.setSubProductRemark(new ArrayList<DicObj>());
			for (DicObj obj2 : subProductRemarks) {
				if (obj2.getId().equals(obj.getId())) {
					obj.getSubProductRemark().add(obj2);
				}
			}
		}
	}

	void submitOrder() {
		// Compares the delivery minimum with totalPrice as last computed by updateTotal, before
		// any input is validated.
		if (deliveryMinPrice > 0 && deliveryMinPrice > totalPrice) {
			Toast.makeText(ShopOrderUpdateActivity.this, "您选择的商品还没有达到商家外卖起送价，请继续点餐", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (validateInput()) {
				showProgressDialog("");
				// totalText stays disabled while a request is pending and is re-enabled when
				// validation fails. Takeaway goes straight to updateOrder; other modes first send
				// the table code to getValidTable.
				totalText.setEnabled(false);
				if (orderMode == 2) {
					updateOrder();
				} else {
					totalText.setEnabled(false);
					ValidTableTask2 task = new ValidTableTask2(this, this, "shopApi", "getValidTable");
					task.setArguments(new Argument("shopId", this.shopId), new Argument("code", tableEdit.getText().toString()));
					task.execute();
				}
			} else {
				hideProgressDialog();
				totalText.setEnabled(true);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	void updateOrder() {
		// Validates again, then gathers deletions, table id and person count before the text
		// fields. Integer.parseInt throws NumberFormatException on empty or non-numeric person
		// count text.
		if (validateInput()) {
			collectDetails();
			order.setDeleteDetails(deletedDetailIds);
			order.setTableId(this.table.getId());
			order.setPersonCount(Integer.parseInt(personCountEdit.getText().toString()));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Parsing with a ParsePosition returns null rather than throwing on text that does not
			// match, which leaves the order's dinner time null.
			ParsePosition pos = new ParsePosition(0);

			// 外卖
			// 到店时间
			if (orderMode == 2) {
				Date date = format.parse(arrivalTimeEdit.getText().toString(), pos);
				order.setDinnerTime(date);
			}
			// Reserve
			else if (orderMode == 3) {
				Date date = format.parse(dinnerTimeEdit.getText().toString(), pos);
				order.setDinnerTime(date);
				// 状态为1时，若台位或用餐时间更改，则状态改为0
				if (order.getStatus() == 1) {
					// Either a different time or a different table id resets status 1 to 0; a null
					// parsed date never equals originalDinnerTime, so it also resets.
					if (!originalDinnerTime.equals(date) || originalTableId.intValue() != table.getId().intValue()) {
						order.setStatus(0);
					}
				}
			}

			order.setReceiver(receiverEdit.getText().toString());
			order.setTel(telEdit.getText().toString());
			order.setAddress(addressEdit.getText().toString());
			order.setInvoiceTitle(invoiceTitleEdit.getText().toString());
			order.setRemark(remarkEdit.getText().toString());

			UpdateOrderDetailTask task = new UpdateOrderDetailTask(this, this, "shopApi", "updateOrderAndDetail", order);
			task.execute();
		} else {
			hideProgressDialog();
			totalText.setEnabled(true);
		}
	}

	/**
	 * Returns false at the first failing check, after setting that field's error and focus.
	 * Dine-in needs a table and a digits-only person count. Takeaway and reservation need a
	 * receiver and a tel. Takeaway then needs an address, plus a parsable arrival time only when
	 * one is entered; reservation needs a table, a parsable dinner time and a digits-only person
	 * count.
	 */
	Boolean validateInput() {
		Boolean valid = true;
		// 点菜用户
		if (orderMode == 1) {
			tableEdit.setError(null);
			if (TextUtils.isEmpty(tableEdit.getText().toString())) {
				tableEdit.setError("请输入台号");
				tableEdit.requestFocus();
				return false;
			}
			personCountEdit.setError(null);
			if (TextUtils.isEmpty(personCountEdit.getText().toString())) {
				personCountEdit.setError(getString(R.string.err_empty_shop_order_setcount));
				personCountEdit.requestFocus();
				return false;
			} else if (!personCountEdit.getText().toString().matches("[0-9]+")) {
				personCountEdit.setError(getString(R.string.err_format_shop_order_setcount));
				personCountEdit.requestFocus();
				return false;
			}
		}
		// 外卖用户或预约用户
		else {
			receiverEdit.setError(null);
			telEdit.setError(null);
			if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
				receiverEdit.setError(getString(R.string.err_empty_takeaway_receiver));
				receiverEdit.requestFocus();
				return false;
			} else if (TextUtils.isEmpty(telEdit.getText().toString())) {
				telEdit.setError(getString(R.string.err_empty_takeaway_tel));
				telEdit.requestFocus();
				return false;
			} else if (orderMode == 2) {
				addressEdit.setError(null);
				arrivalTimeEdit.setError(null);
				if (TextUtils.isEmpty(addressEdit.getText().toString())) {
					addressEdit.setError(getString(R.string.err_empty_takeaway_address));
					addressEdit.requestFocus();
					return false;
				} else if (!arrivalTimeEdit.getText().toString().isEmpty()
						&& !isValidDateTime(arrivalTimeEdit.getText().toString())) {
					arrivalTimeEdit.setError("请选择送达时间");
					Toast.makeText(this, "请选择送达时间", Toast.LENGTH_SHORT).show();
					arrivalTimeEdit.requestFocus();
					return false;
				}
			} else if (orderMode == 3) {
				dinnerTimeEdit.setError(null);
				personCountEdit.setError(null);
				tableEdit.setError(null);
				if (TextUtils.isEmpty(tableEdit.getText().toString())) {
					tableEdit.setError("请选择台号");
					tableEdit.requestFocus();
					return false;
				}
				if (TextUtils.isEmpty(dinnerTimeEdit.getText().toString())) {
					dinnerTimeEdit.setError(getString(R.string.err_empty_reserve_time));
					Toast.makeText(this, "请选择用餐时间", Toast.LENGTH_SHORT).show();
					dinnerTimeEdit.requestFocus();
					return false;

				} else if (!isValidDateTime(dinnerTimeEdit.getText().toString())) {
					dinnerTimeEdit.setError(getString(R.string.err_format_reserve_time));
					Toast.makeText(this, "请选择用餐时间", Toast.LENGTH_SHORT).show();
					dinnerTimeEdit.requestFocus();
					return false;
				}
				if (TextUtils.isEmpty(personCountEdit.getText().toString())) {
					personCountEdit.setError(getString(R.string.err_empty_shop_order_setcount));
					personCountEdit.requestFocus();
					return false;
				} else {
					Pattern p;
					Matcher m;
					// This pattern would also accept empty text, but the empty case has already
					// returned above.
					String s3 = "[0-9]*";
					p = Pattern.compile(s3);
					m = p.matcher(personCountEdit.getText().toString());
					if (!m.matches()) {
						personCountEdit.setError(getString(R.string.err_format_shop_order_setcount));
						personCountEdit.requestFocus();
						return false;
					}
				}
			}
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data changes the table; the picked id arrives as a string and is
		// parsed with Integer.valueOf. A non-positive id only clears the error and leaves the
		// table and field unchanged.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (data != null) {
					tableEdit.setError(null);
					int tableId = Integer.valueOf(data.getStringExtra("tableId"));
					String tableName = data.getStringExtra("tableName");
					String tableCode = data.getStringExtra("tableCode");

					if (tableId > 0) {
						table.setId(tableId);
						table.setName(tableName);
						table.setCode(tableCode);
						tableEdit.setText(tableName);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back reopens the order detail screen with this order's id and finishes this screen; the
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent(this, ShopOrderDetailActivity.class);
			returnIntent.putExtra("id", getIntent().getIntExtra("orderId", 0));
			startActivity(returnIntent);
			this.finish();
		}
		return false;
	}
}
