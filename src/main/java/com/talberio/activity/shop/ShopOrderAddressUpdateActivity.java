/*
 * Edits the receiver, phone and address for an order. initView reads the ids from the intent,
 * wires the save button and then starts loading the current address by order id. Saving runs
 * validateInput first, and only then swaps the button for a progress bar and sends the edited
 * fields through UpdateAddressTask.
 */
package com.talberio.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberAddressObj;

public class ShopOrderAddressUpdateActivity extends BaseActivity {
	int orderId;
	int shopId;

	EditText receiverEdit;
	EditText telEdit;
	EditText addressEdit;

	ProgressBar progressBar;
	Button saveButton;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_address_update);
		// 获得传递过来的值
		orderId = getIntent().getIntExtra("id", 0);
		shopId = getIntent().getIntExtra("shopId", 0);
		receiverEdit = (EditText) findViewById(R.id.edt_takeaway_receiver);
		telEdit = (EditText) findViewById(R.id.edt_takeaway_tel);
		addressEdit = (EditText) findViewById(R.id.edt_takeaway_address);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);
		saveButton = (Button) findViewById(R.id.btn_save);
		findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener());
		super.initView();

		// Loading starts after super.initView(), once every view field above has been assigned.
		loadAddress();
	}

	protected void loadAddress() {
		showLoading();
		LoadAddressTask task = new LoadAddressTask(this, this, "memberApi",
				"getMemberAddressObj", orderId);
		task.execute();
	}

	void saveAddress() {
		if (!validateInput()) {
			return;
		}
		// Hiding the button while the progress bar shows stops a second save from being sent
		// during the request.
		saveButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		MemberAddressObj obj = new MemberAddressObj();
		// The address object is keyed by the order id, the same id loadAddress requested.
		obj.setId(orderId);
		obj.setReceiver(receiverEdit.getText().toString());
		obj.setTel(telEdit.getText().toString());
		obj.setAddress(addressEdit.getText().toString());
		UpdateAddressTask task = new UpdateAddressTask(this, this, "memberApi",
				"updateMemberAddress", obj);
		task.execute();
	}

	Boolean validateInput() {
		Boolean isValid = true;
		// Old errors are cleared first so that only the first empty field in the order address,
		// receiver, tel carries one, e.g. an empty receiver and tel mark just the receiver;
		// TextUtils.isEmpty checks length only, so a field of spaces passes.
		addressEdit.setError(null);
		receiverEdit.setError(null);
		telEdit.setError(null);
		if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			addressEdit
					.setError(getString(R.string.err_empty_takeaway_address));
			addressEdit.requestFocus();
			isValid = false;
		} else if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
			receiverEdit
					.setError(getString(R.string.err_empty_takeaway_receiver));
			receiverEdit.requestFocus();
			isValid = false;
		} else if (TextUtils.isEmpty(telEdit.getText().toString())) {
			telEdit.setError(getString(R.string.err_empty_takeaway_tel));
			telEdit.requestFocus();
			isValid = false;
		}
		return isValid;
	}

	class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			saveAddress();
		}
	}
}
