/*
 * Lets a user edit the delivery details of an existing takeaway order. initView reads shopId and
 * orderId from the launching intent, binds the edit fields, wires the save and time listeners, and
 * then calls loadOrder, which starts GetOrderTask for orderId. saveOrder validates the required
 * fields and swaps the save button for the progress bar. It then sends a new ShopOrderObj through
 * UpdateOrderTask2, carrying only the order id, the field values, the parsed time and status 0.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderObj;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class ShopOrderTakeawayUpdateActivity extends BaseActivity {
	int shopId;
	int orderId;
	EditText receiverEdit;
	EditText telEdit;
	EditText addressEdit;
	EditText remarkEdit;
	EditText timeEdit;
	EditText invoiceTitleEdit;

	ProgressBar progressBar;
	Button saveButton;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_order_takeaway_update);
		shopId = getIntent().getIntExtra("shopId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		receiverEdit = (EditText) this.findViewById(R.id.edt_takeaway_receiver);
		telEdit = (EditText) this.findViewById(R.id.edt_takeaway_tel);
		addressEdit = (EditText) this.findViewById(R.id.edt_takeaway_address);
		remarkEdit = (EditText) this.findViewById(R.id.edt_resever_remark);
		timeEdit = (EditText) this.findViewById(R.id.edt_takeaway_time);
		invoiceTitleEdit = (EditText) this.findViewById(R.id.edt_takeaway_invoicetitle);

		progressBar = (ProgressBar) this.findViewById(R.id.prg_loading);
		saveButton = (Button) this.findViewById(R.id.btn_save);

		this.findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener3(this));

		// The time field cannot take focus, so no text entry opens on it and taps go to
		// TimeClickListener2 instead.
		timeEdit.setFocusable(false);
		this.findViewById(R.id.edt_takeaway_time).setOnClickListener(new TimeClickListener2(this));

		super.initView();

		// Runs last, after every field is bound, so the request starts only once the views it may
		// fill exist.
		loadOrder();
	}

	protected void loadOrder() {
		showLoading();
		GetOrderTask task = new GetOrderTask(this, this, "shopApi", "getOrder", orderId);
		task.execute();
	}

	@SuppressLint("SimpleDateFormat")
	void saveOrder() {
		if (validateInput()) {
			saveButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			ShopOrderObj order = new ShopOrderObj();
			order.setId(orderId);
			order.setReceiver(receiverEdit.getText().toString());
			order.setTel(telEdit.getText().toString());
			order.setAddress(addressEdit.getText().toString());
			order.setRemark(remarkEdit.getText().toString());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ParsePosition pos = new ParsePosition(0);
			// The ParsePosition form of parse returns null instead of throwing when the text does
			// not match, so an empty or malformed time is sent as a null dinner time.
			order.setDinnerTime(format.parse(timeEdit.getText().toString(), pos));
			order.setInvoiceTitle(invoiceTitleEdit.getText().toString());
			order.setStatus(0);

			UpdateOrderTask2 task = new UpdateOrderTask2(this, this, "shopApi", "updateOrder", order);
			task.execute();
		}
	}

	/**
	 * Clears old errors on all three fields, then flags only the first empty one in the order
	 * address, receiver, telephone. For example, with address filled and both receiver and tel
	 * empty, only receiver gets the error and focus.
	 */
	Boolean validateInput() {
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
}
