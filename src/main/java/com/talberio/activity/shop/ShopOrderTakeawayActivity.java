/*
 * Collects the receiver, phone, address, remark, dinner time and invoice title for a takeaway
 * order. initView reads the current order and member from OrderSession and hides the remark and
 * invoice rows when the shop turns them off. It then fills the fields from the member's saved
 * addresses or profile, and after that from the order itself. saveOrder validates the form, writes
 * the fields into the session's order object and sends it, and goBackToSubmit leads on to
 * ShopOrderSubmitActivity.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberAddressObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;
import com.talberio.util.DensityUtil;
import com.talberio.util.FormatUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopOrderTakeawayActivity extends BaseActivity {

	LinearLayout addressLayout;
	EditText receiverEdit;
	EditText telEdit;
	EditText addressEdit;
	private EditText remarkEdit;
	EditText timeEdit;
	private EditText invoiceEdit;
	ProgressBar progressBar;
	private LinearLayout invoiceLayout;
	private LinearLayout remarkLayout;
	TextView nextButton;
	private android.widget.ListView addressList;

	ShopOrderObj order;
	int shopId;
	int memberId;

	MemberAddressObj selectedAddress;
	/**
	 * -1 until refreshAddresses first picks an address, when it becomes 0.
	 */
	int selectedIndex = -1;
	AddressListAdapter addressAdapter;
	List<MemberAddressObj> addresses;
	View contentView;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_takeaway);
		addresses = new ArrayList<MemberAddressObj>();

		// order, shopId and memberId stay unset without a member, and bindOrder is skipped when
		// order is null.
		if (OrderSession.getMember() != null) {
			order = OrderSession.getCurrentOrder();
			shopId = OrderSession.getCurrentOrder().getShopId();
			memberId = OrderSession.getMember().getId();
		}

		addressLayout = (LinearLayout) findViewById(R.id.layout_address_tlt);

		receiverEdit = (EditText) findViewById(R.id.edt_takeaway_receiver);
		telEdit = (EditText) findViewById(R.id.edt_takeaway_tel);
		addressEdit = (EditText) findViewById(R.id.edt_takeaway_address);
		remarkEdit = (EditText) findViewById(R.id.edt_resever_remark);
		timeEdit = (EditText) findViewById(R.id.edt_takeaway_time);
		invoiceEdit = (EditText) findViewById(R.id.edt_takeaway_invoicetitle);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);

		nextButton = (TextView) findViewById(R.id.txt_next);
		invoiceLayout = (LinearLayout) findViewById(R.id.layout_invoicetitle);
		remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);

		findViewById(R.id.txt_next).setOnClickListener(new NextClickListener2(this));
		addressList = (ListView) findViewById(R.id.lst_address_data);
		addressAdapter = new AddressListAdapter(this, this);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		// Not focusable, so taps go to TimeClickListener instead of opening the keyboard.
		timeEdit.setFocusable(false);
		findViewById(R.id.edt_takeaway_time).setOnClickListener(new TimeClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new TakeawayBackListener(this));
		// 获取后台是否开启发票功能
		if (OrderSession.getCurrentOrder() != null && OrderSession.getCurrentOrder().getShop() != null) {
			if (OrderSession.getCurrentOrder().getShop().getIsOpenRemark() != null
					&& OrderSession.getCurrentOrder().getShop().getIsOpenRemark().equals(0)) {
				remarkLayout.setVisibility(View.GONE);
			}
			if (OrderSession.getCurrentOrder().getShop().getIsOpenInvoice() != null
					&& OrderSession.getCurrentOrder().getShop().getIsOpenInvoice().equals(0)) {
				invoiceLayout.setVisibility(View.GONE);
			}
		}

		// Addresses fill the fields first; bindOrder then overwrites them with any values already
		// on the order.
		refreshAddresses();
		if (order != null) {
			bindOrder();
		}
	}

	@Override
	protected void onResume() {
		// Reads the extra from the intent that started this activity; a value of 1 reloads the
		// address block.
		int isUpdate = getIntent().getIntExtra("isUpdate", 0);
		if (isUpdate == 1) {
			refreshAddresses();
		}
		super.onResume();
	}

	void deleteAddress(int id) {
		DeleteAddressTask task = new DeleteAddressTask(this, this, "memberApi", "deleteMemberAddress", id);
		task.execute();
	}

	/**
	 * Builds an active default address (status 1, isDefault 1) for the session member and sends it
	 * with the "getMemberAddressNotAdd" method.
	 */
	void saveAddress(String receiver, String tel, String address) {
		MemberAddressObj tempAddress = new MemberAddressObj();
		tempAddress.setMemberId(OrderSession.getMember().getId());
		tempAddress.setReceiver(receiver);
		tempAddress.setTel(tel);
		tempAddress.setAddress(address);
		tempAddress.setStatus(1);
		tempAddress.setIsDefault(1);

		AddAddressTask task = new AddAddressTask(this, this, "memberApi", "getMemberAddressNotAdd", tempAddress);
		task.execute();
	}

	/**
	 * Copies only non-null order values and leaves the other fields as they are. The date pattern
	 * matches the one saveOrder parses, so a loaded time saves back unchanged.
	 */
	void bindOrder() {
		if (order.getReceiver() != null) {
			receiverEdit.setText(order.getReceiver());
		}
		if (order.getTel() != null) {
			telEdit.setText(order.getTel());
		}
		if (order.getAddress() != null) {
			addressEdit.setText(order.getAddress());
		}
		if (order.getRemark() != null) {
			remarkEdit.setText(order.getRemark());
		}
		if (order.getInvoiceTitle() != null) {
			invoiceEdit.setText(order.getInvoiceTitle());
		}
		if (order.getDinnerTime() != null) {
			timeEdit.setText(FormatUtil.formatDate(order.getDinnerTime(), "yyyy-MM-dd HH:mm"));
		}
	}

	/**
	 * With saved addresses, the list becomes the member's own list and, when the order lacks a
	 * receiver, phone or address, the first address is selected once and its non-null parts fill
	 * the fields. Without addresses, the member's name and mobile fill receiver and phone, the
	 * address block is hidden and addresses keeps its previous contents.
	 */
	protected void refreshAddresses() {
		if (OrderSession.getMember() != null && !OrderSession.getMember().getMemberAddressList().isEmpty()
				&& OrderSession.getMember().getMemberAddressList().size() > 0) {
			addresses = OrderSession.getMember().getMemberAddressList();
			if (order.getReceiver() == null || order.getTel() == null || order.getAddress() == null) {
				if (selectedIndex == -1) {
					selectedIndex = 0;
					selectedAddress = addresses.get(0);
				}
				if (selectedAddress.getReceiver() != null) {
					receiverEdit.setText(selectedAddress.getReceiver());
				}
				if (selectedAddress.getTel() != null) {
					telEdit.setText(selectedAddress.getTel());
				}
				if (selectedAddress.getAddress() != null) {
					addressEdit.setText(selectedAddress.getAddress());
				}
			}
			addressLayout.setVisibility(View.VISIBLE);
		} else if (OrderSession.getMember() != null) {

			if (OrderSession.getMember().getName() != null) {
				receiverEdit.setText(OrderSession.getMember().getName());
			}
			if (OrderSession.getMember().getMobile() != null) {
				telEdit.setText(OrderSession.getMember().getMobile());
			}

			addressLayout.setVisibility(View.GONE);
		}
		resizeAddressList();
		addressAdapter.notifyDataSetChanged();
	}

	void loadAddresses() {
		GetAddressesTask task = new GetAddressesTask(this, this, "memberApi", "getMemberAddress");
		task.addArgument(new Argument("memberId", memberId));
		task.execute();
	}

	@SuppressLint("SimpleDateFormat")
	void saveOrder() {
		if (validateForm()) {
			nextButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			// order is the session's current order object, so these values are seen by other
			// screens that read OrderSession.
			order.setReceiver(receiverEdit.getText().toString());
			order.setTel(telEdit.getText().toString());
			order.setAddress(addressEdit.getText().toString());
			order.setRemark(remarkEdit.getText().toString());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// parse with a ParsePosition returns null instead of throwing when the text does not
			// match, so an empty time field leaves the dinner time null.
			ParsePosition p = new ParsePosition(0);
			order.setDinnerTime(sdf.parse(timeEdit.getText().toString(), p));
			order.setInvoiceTitle(invoiceEdit.getText().toString());
			// The update carries no detail rows.
			order.setDetails(new ArrayList<ShopOrderDetailObj>());

			UpdateTakeawayOrderTask task = new UpdateTakeawayOrderTask(this, this, "shopApi", "updateOrder", order);
			task.execute();
		}
	}

	void goBackToSubmit() {
		Intent intent = new Intent(this, ShopOrderSubmitActivity.class);
		// ShopOrderSubmitActivity takes its order and shop from OrderSession in initView, not from
		// this extra.
		intent.putExtra("id", shopId);
		startActivity(intent);
		OrderSession.setStep("3.13");
		finish();
	}

	/**
	 * Clears old errors, then checks address, receiver and phone in that order; only the first
	 * empty field gets an error and focus, so with address and phone both empty only the address
	 * is flagged.
	 */
	Boolean validateForm() {

		Boolean valid = true;

		addressEdit.setError(null);
		receiverEdit.setError(null);
		telEdit.setError(null);

		if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			addressEdit.setError(getString(R.string.err_empty_takeaway_address));
			addressEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
			receiverEdit.setError(getString(R.string.err_empty_takeaway_receiver));
			receiverEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(telEdit.getText().toString())) {
			telEdit.setError(getString(R.string.err_empty_takeaway_tel));
			telEdit.requestFocus();
			valid = false;
		}
		return valid;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void resizeAddressList() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addressList.getLayoutParams();
		// 109 dp per address, so 3 addresses give 327 dp, converted to pixels.
		int height = DensityUtil.dip2px(getApplicationContext(), addresses.size() * 109);
		params.height = height;

		addressList.setLayoutParams(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always finishes this screen, first opening the category screen for the shop when an
		// order is in session; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (OrderSession.getCurrentOrder() != null) {
				Intent intent = new Intent(this, ShopCategoryDoubleActivity.class);
				intent.putExtra("id", OrderSession.getCurrentOrder().getShopId());
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

}
