/*
 * Edits an existing reservation: contact name, phone, party size, dinner time, remark and table.
 * The order id and shop id come from the intent. loadOrder starts GetOrderTask after the views are
 * wired. The table picker result updates tableId, tableCode and the table label. Save always
 * starts a temp-order query for the current table code with the parsed dinner time. submitUpdate,
 * once validateInput passes, sends a partial ShopOrderObj through updateOrder.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ShopOrderReserveUpdateActivity extends BaseActivity {

    int shopId;
    int memberId;
    /**
     * tableId and tableCode are set in onActivityResult. validateInput rejects tableId <= 0, so
     * submitUpdate sends nothing until the field holds a table.
     */
    int tableId;
    int orderId;
    String tableCode;
    EditText receiverInput;
    EditText telInput;
    EditText timeInput;
    /**
     * tableView shows the chosen table name, while tableNameButton is the tappable link that opens
     * the picker.
     */
    TextView tableView;
    private TextView tableNameButton;
    EditText remarkInput;
    ProgressBar progressBar;
    Button saveButton;
    /**
     * Non-focusable, like the reservation form, so only the plus and minus buttons change it.
     */
    EditText personCountInput;

    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void initViews() {
        setContentView(R.layout.shop_order_reserve_update);
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", 0);
        orderId = intent.getIntExtra("orderId", 0);
        if (Session.getMember() != null) {
            memberId = Session.getMember().getId();
        }

        receiverInput = (EditText) findViewById(R.id.edt_resever_receiver);
        telInput = (EditText) findViewById(R.id.edt_resever_tel);
        timeInput = (EditText) findViewById(R.id.edt_resever_time);
        remarkInput = (EditText) findViewById(R.id.edt_resever_remark);
        tableView = (TextView) findViewById(R.id.txt_table);
        tableNameButton = (TextView) findViewById(R.id.btn_table_name);
        progressBar = (ProgressBar) findViewById(R.id.prg_loading);
        saveButton = (Button) findViewById(R.id.btn_save);
        personCountInput = (EditText) findViewById(R.id.edt_qty);
        personCountInput.setFocusable(false);

        personCountInput.setCursorVisible(false);
        personCountInput.setFocusableInTouchMode(false);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTempOrders();
            }
        });

        findViewById(R.id.btn_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes "1". Otherwise the count goes up by one, for example "2"
                // becomes "3".
                if (personCountInput.getText().toString().equals("")) {
                    personCountInput.setText("1");
                } else {
                    personCountInput.setText(String.valueOf((Integer.parseInt(personCountInput.getText().toString()) + 1)));
                }

            }
        });
        findViewById(R.id.btn_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only above 1, so the buttons keep the count at least 1.
                if (!personCountInput.getText().toString().equals("") &&
                        Integer.parseInt(personCountInput.getText().toString()) > 1) {
                    personCountInput.setText(String.valueOf((Integer.parseInt(personCountInput.getText().toString()) - 1)));
                }
            }
        });
        //设置日期时间
        timeInput.setFocusable(false);
        findViewById(R.id.edt_resever_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                ParsePosition pos = new ParsePosition(0);
                // Returns null rather than throwing when the field is empty or does not match, and
                // the picker is then given null.
                Date strDate = df.parse(ShopOrderReserveUpdateActivity.this.timeInput.getText().toString(), pos);
                DatePickerFragment dialog = new DatePickerFragment(strDate);
                dialog.setTimeInputEdit(ShopOrderReserveUpdateActivity.this.timeInput);
                dialog.show(
                        ShopOrderReserveUpdateActivity.this.getSupportFragmentManager(), "datePicker");

            }
        });
        tableNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopOrderReserveUpdateActivity.this, ReserveTableActivity.class);
                intent.putExtra("shopId", shopId);
                ShopOrderReserveUpdateActivity.this.startActivityForResult(intent, ActivityCode.RESULT_RESERVE_TABLE);
            }
        });
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // to the existing flags.
        tableNameButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置文本为带下划线的文本
        super.initViews();
        // The order is loaded after the views and listeners are wired and the base class has
        // initialised.
        loadOrder();
    }


    public boolean isValidDateTime(String value) {
        // Returns true only when parse completes without a ParseException, and trailing text after
        // a matching prefix is accepted.
        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD HH:mm");
        try {
            sdf.parse(value);
            isValid = true;
        } catch (ParseException pe) {
        }
        return isValid;
    }

    /**
     * 加载订单
     */
    void loadOrder() {
        showLoading();
        // The order id from the intent is passed to the task constructor, with no separate
        // arguments.
        new GetOrderTask(this, this, "shopApi", "getOrder",orderId).execute();
    }

    /**
     * 查询该桌台是否有临时订单
     */
    @SuppressLint("SimpleDateFormat")
    boolean queryTempOrders() {
        // No validation runs here: every call hides save, shows progress, sends the current
        // tableCode and returns true. tableCode can still be null if no table was picked on this
        // screen. An empty or unmatched time parses to null.
        boolean sending = false;
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        String strtime = timeInput.getText().toString();
        Date strtoDate = formatter.parse(strtime, pos);
        ApiTask task = new QueryTempOrdersForUpdateTask(this, this, "shopApi", "getTempOrdersByTableCode", strtoDate);
        task.setArguments(new Argument("shopId", shopId), new Argument("tableCode", tableCode));
        task.execute();
        sending = true;
        return sending;
    }

    @SuppressLint("SimpleDateFormat")
    void submitUpdate() {
        // Validation runs only here, not before the temp-order query, so the update is blocked
        // until all six checks pass.
        if (validateInput()) {
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            ShopOrderObj order = new ShopOrderObj();
            // Only the id and the edited fields are set. Table code and table name are left unset,
            // while table id and status 0 are included.
            order.setId(orderId);
            order.setReceiver(receiverInput.getText().toString());
            order.setTel(telInput.getText().toString());
            order.setRemark(remarkInput.getText().toString());
            order.setPersonCount(Integer.parseInt(personCountInput.getText().toString()));

            order.setTableId(tableId);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ParsePosition pos = new ParsePosition(0);
            String strtime = timeInput.getText().toString();
            Date strtoDate = formatter.parse(strtime, pos);

            order.setDinnerTime(strtoDate);
            order.setStatus(0);
            new UpdateOrderTask(this, this, "shopApi", "updateOrder", order).execute();
        }
    }

    Boolean validateInput() {
        // All error markers are cleared before checking, so only the first failing field is
        // flagged on each attempt.
        receiverInput.setError(null);
        telInput.setError(null);
        personCountInput.setError(null);
        timeInput.setError(null);
        tableNameButton.setError(null);
        if (TextUtils.isEmpty(receiverInput.getText().toString())) {
            receiverInput.setError(getString(R.string.err_empty_reserve_receiver));
            receiverInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(telInput.getText().toString())) {
            telInput.setError(getString(R.string.err_empty_reserve_tel));
            telInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(personCountInput.getText().toString())) {
            personCountInput.setError(getString(R.string.err_empty_shop_table_name));
            personCountInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(timeInput.getText().toString())) {
            timeInput.setError(getString(R.string.err_empty_reserve_time));
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
            timeInput.requestFocus();
            return false;
        } else if (!isValidDateTime(timeInput.getText().toString())) {
            timeInput.setError(getString(R.string.err_format_reserve_time));
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
            timeInput.requestFocus();
            return false;
        } else if (tableId <= 0) {
            // The table error sits on the picker link, not on tableView, and focus is not moved.
            tableNameButton.setError(getString(R.string.err_empty_reserve_table));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any successful result carrying a table id is
        // applied.
        if (resultCode == RESULT_OK) {
            if (data != null && data != null) {
                tableNameButton.setError(null);
                int tid = Integer.valueOf(data.getStringExtra("tableId"));
                String tc = data.getStringExtra("tableName");
                // Non-positive ids are ignored and the previous table stays. For example, a result
                // with tableId "5" and tableName "B2" sets tableId 5 and tableCode "B2", shows
                // "B2", and relabels the link with btn_resever_table_rep.
                if (tid > 0) {
                    tableId = tid;
                    tableCode = tc;
                    tableView.setText(tc);
                    tableNameButton.setText(R.string.btn_resever_table_rep);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
