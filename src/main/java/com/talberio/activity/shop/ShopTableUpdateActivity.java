/*
 * Edits an existing table using the same form and rules as the add screen, starting from data
 * loaded by id. initViews reads the table id from the "id" extra and binds the fields, the radio
 * buttons and two groups whose listeners get this activity. loadData shows the progress bar and
 * starts ShopTableLoadTask for that id. On save, validateInput runs, the form is copied into the
 * shared table object under tableId, and ValidTableUpdateTask is started with shopId and the name.
 */
package com.talberio.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;

import java.util.regex.Pattern;

public class ShopTableUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	EditText nameEdit;
	EditText codeEdit;
	EditText setCountEdit;
	EditText minPayEdit;
	EditText perAddPayEdit;

	RadioGroup isValidGroup;
	RadioGroup allowReserveGroup;
	/**
	 * The four radio buttons are only bound here; nothing else in this class reads them.
	 */
	RadioButton isValidNormalButton;
	RadioButton isValidLockButton;
	RadioButton allowReserveTrueButton;
	RadioButton allowReserveFalseButton;

	ProgressBar progressBar;
	Button saveButton;

	int tableId;
	/**
	 * Never assigned in this class, so it keeps its int default unless set from outside it.
	 */
	int shopId;
	ShopTableObj table = new ShopTableObj();
	boolean saving = false;

	/**
	 * Both start at 1 and are copied into table unchanged on save.
	 */
	int isValid = 1;
	int allowReserve = 1;

	@Override
	protected void initViews() {
		setContentView(R.layout.shop_table_update);

		// Falls back to 0 when the "id" extra is missing.
		tableId = getIntent().getIntExtra("id", 0);
		nameEdit = (EditText) findViewById(R.id.edt_shop_table_name);
		codeEdit = (EditText) findViewById(R.id.edt_shop_table_code);
		setCountEdit = (EditText) findViewById(R.id.edt_shop_table_setcount);
		minPayEdit = (EditText) findViewById(R.id.edt_shop_table_minpay);
		perAddPayEdit = (EditText) findViewById(R.id.edt_shop_table_peraddpay);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);
		saveButton = (Button) findViewById(R.id.btn_save);
		findViewById(R.id.btn_save).setOnClickListener(this);

		isValidNormalButton = (RadioButton) findViewById(R.id.radio_isvalid_normal);
		isValidLockButton = (RadioButton) findViewById(R.id.radio_isvalid_lock);

		allowReserveTrueButton = (RadioButton) findViewById(R.id.radio_allowreserve_true);
		allowReserveFalseButton = (RadioButton) findViewById(R.id.radio_allowreserve_false);

		isValidGroup = (RadioGroup) findViewById(R.id.rdog_isvalid);
		isValidGroup
				.setOnCheckedChangeListener(new UpdateIsValidCheckListener(this));
		allowReserveGroup = (RadioGroup) findViewById(R.id.rdog_allowreserve);
		allowReserveGroup
				.setOnCheckedChangeListener(new UpdateAllowReserveCheckListener(this));

		super.initViews();
	}

	@Override
	protected void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		ApiTask task = new ShopTableLoadTask(this, this, "shopApi",
				"getShopTableObj", tableId);
		task.execute();
	}

	/**
	 * Stops at the first failing field and focuses it, checking in the order name, code, seat
	 * count, minimum pay, per-add pay.
	 */
	Boolean validateInput() {
		Boolean valid = true;
		nameEdit.setError(null);
		codeEdit.setError(null);
		setCountEdit.setError(null);
		minPayEdit.setError(null);
		perAddPayEdit.setError(null);

		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			nameEdit.setError(getString(R.string.err_empty_shop_table_name));
			nameEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			codeEdit.setError(getString(R.string.err_empty_shop_product_code));
			codeEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(setCountEdit.getText().toString())) {
			setCountEdit
					.setError(getString(R.string.err_empty_shop_product_setcount));
			setCountEdit.requestFocus();
			valid = false;
		} else if (!Pattern.compile("[0-9]*")
				.matcher(setCountEdit.getText().toString()).matches()) {
			setCountEdit
					.setError(getString(R.string.err_format_shop_product_setcount));
			setCountEdit.requestFocus();
			valid = false;
		} else if (Integer.parseInt(setCountEdit.getText().toString()) <= 0) {
			setCountEdit
					.setError(getString(R.string.err_format_shop_product_setcount0));
			setCountEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(minPayEdit.getText().toString())) {
			minPayEdit
					.setError(getString(R.string.err_empty_shop_product_minpay));
			minPayEdit.requestFocus();
			valid = false;
		} else if (!Pattern.compile("[0-9]+(\\.?)[0-9]*|\\.[0-9]+")
				.matcher(minPayEdit.getText().toString()).matches()) {
			minPayEdit
					.setError(getString(R.string.err_format_shop_product_minpay));
			minPayEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(perAddPayEdit.getText().toString())) {
			perAddPayEdit
					.setError(getString(R.string.err_empty_shop_product_peraddpay));
			perAddPayEdit.requestFocus();
			valid = false;
		} else if (!Pattern.compile("[0-9]+(\\.?)[0-9]*|\\.[0-9]+")
				.matcher(perAddPayEdit.getText().toString()).matches()) {
			perAddPayEdit
					.setError(getString(R.string.err_format_shop_product_peraddpay));
			perAddPayEdit.requestFocus();
			valid = false;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// The saving flag is tested here but never set in this class.
			if (validateInput() && saving == false) {
				saveButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				table.setId(tableId);
				String name = nameEdit.getText().toString();
				table.setName(name);
				// The stored code comes from the name field, not from codeEdit.
				table.setCode(name);
				Integer setCount = Integer.parseInt(setCountEdit.getText()
						.toString());
				Double minPay = Double.parseDouble(minPayEdit.getText()
						.toString());
				Double perAddPay = Double.parseDouble(perAddPayEdit.getText()
						.toString());
				table.setSetCount(setCount);
				table.setMinPay(minPay);
				table.setPerAddPay(perAddPay);
				table.setIsValid(isValid);
				table.setAllowReserve(allowReserve);
				// 发送请求验证餐台名称是否可用
				ApiTask task = new ValidTableUpdateTask(this, this, "shopApi",
						"getValidTable");
				// shopId is sent with the name check.
				task.setArguments(new Argument("shopId", shopId), new Argument("code", name));
				task.execute();
			}
			break;
		default:
			break;
		}
	}

}
