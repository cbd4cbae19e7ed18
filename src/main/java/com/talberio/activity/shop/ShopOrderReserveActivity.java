/*
 * Collects a table reservation (contact name, phone, party size, dinner time, optional remark and
 * table) and sends it to the shop API. The contact fields and the remark switch are filled from
 * the Session member. The table comes back from ReserveTableActivity through onActivityResult.
 * Pressing save runs validateInput, then starts a temp-order query for the chosen table code,
 * carrying the parsed dinner time. submitOrder builds the ShopOrderObj from the same fields and
 * sends it with addOrder. showReserveSuccessDialog shows the reservation code and either opens the
 * shop home with the new order id or just closes the screen.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class ShopOrderReserveActivity extends BaseActivity {

    /**
     * Read from the "shopId" intent extra, defaulting to 0. It is sent both with the temp-order
     * query and inside the new order.
     */
    int shopId;
    int memberId;
    /**
     * tableId and tableCode stay 0 and null until onActivityResult accepts a table. validateInput
     * rejects tableId <= 0, so no request goes out before a table is picked.
     */
    int tableId;
    String tableCode;
    /**
     * Stays 0 when there is no member or the member's flag is null. A value of 0 hides the remark
     * row in initViews.
     */
    int shopOpenRemarkFlag;

    private EditText receiverInput;
    private EditText telInput;
    EditText timeInput;
    private TextView tableNameView;
    private EditText remarkInput;
    ProgressBar progressBar;
    Button saveButton;
    private LinearLayout remarkLayout;
    /**
     * Made non-focusable in initViews, so its text only changes through the plus and minus buttons
     * and always holds digits.
     */
    EditText personCountInput;

    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void initViews() {
        setContentView(R.layout.shop_order_reserve);
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", 0);
        // Both the member and its remark flag are null-checked, because the flag is unboxed into
        // an int.
        if (Session.getMember() != null && Session.getMember().getShopIsOpenRemark() != null) {
            shopOpenRemarkFlag = Session.getMember().getShopIsOpenRemark();
        }
        if (Session.getMember() != null) {
            memberId = Session.getMember().getId();
        }
        receiverInput = (EditText) findViewById(R.id.edt_resever_receiver);
        telInput = (EditText) findViewById(R.id.edt_resever_tel);
        timeInput = (EditText) findViewById(R.id.edt_resever_time);
        remarkInput = (EditText) findViewById(R.id.edt_resever_remark);
        tableNameView = (TextView) findViewById(R.id.btn_table_name);
        remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
        progressBar = (ProgressBar) findViewById(R.id.prg_loading);
        saveButton = (Button) findViewById(R.id.btn_save);
        personCountInput = (EditText) findViewById(R.id.edt_qty);
        // With focus, touch focus and cursor all turned off, the keyboard can never edit the
        // count.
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
                // An empty field counts as zero, so the first tap gives "1". Otherwise the value
                // is parsed and incremented, for example "3" becomes "4".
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
                // Decrements only when the value is above 1, so the buttons never take the count
                // below 1. An empty field is left unchanged.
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
                // The ParsePosition overload returns null instead of throwing when the text does
                // not match, for example when no time has been chosen yet. The picker then gets
                // null as its starting date.
                Date strDate = df.parse(ShopOrderReserveActivity.this.timeInput.getText().toString(), pos);
                DatePickerFragment dialog = new DatePickerFragment(strDate);
                // The picker receives the EditText itself so it can write the chosen time back
                // into it.
                dialog.setTimeInputEdit(ShopOrderReserveActivity.this.timeInput);
                dialog.show(ShopOrderReserveActivity.this.getSupportFragmentManager(), "datePicker");

            }
        });
        tableNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopOrderReserveActivity.this, ReserveTableActivity.class);
                intent.putExtra("shopId", shopId);
                // The chosen table returns via onActivityResult under the RESULT_RESERVE_TABLE
                // request code.
                startActivityForResult(intent, ActivityCode.RESULT_RESERVE_TABLE);
            }
        });
        if (Session.getMember() != null) {
            if (Session.getMember().getName() != null) {
                // The name and mobile are copied only when non-null, so existing text is never
                // replaced with null.
                receiverInput.setText(Session.getMember().getName());
            }
            if (Session.getMember().getMobile() != null) {
                telInput.setText(Session.getMember().getMobile());
            }
        }
        // Runs after the member lookup above, so the remark row is hidden both for shops without
        // remarks and when no member is logged in.
        if (shopOpenRemarkFlag == 0) {
            remarkLayout.setVisibility(LinearLayout.GONE);
        }
        super.initViews();
    }

    /**
     * 显示预约成功对话框，询问是否先进入店铺点菜
     *
     * @param code 预约码
     */
    void showReserveSuccessDialog(final int orderId,String code) {
            // Both choices close this screen. The first listener (确定) first opens the shop home page
            // with the new order id, so dishes can be added to that order.
            showConfirmDialog("预约成功，预约码："+code+"，是否要先进入店铺点菜？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent shopIntent = new Intent(ShopOrderReserveActivity.this, ShopHomeActivity.class);
                // The shop home screen reads the shop id under the key "id", not "shopId".
                shopIntent.putExtra("id", shopId);
                shopIntent.putExtra("orderId", orderId);
                startActivity(shopIntent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }


    /**
     * 判断是否是合法的日期时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isValidDateTime(String value){
        // Returns true only when parse finishes without a ParseException. DateFormat.parse(String)
        // stops at the end of a matching prefix, so trailing text after the minutes still passes.
        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD HH:mm");
        try {
            sdf.parse(value);
            isValid = true;
        }catch(ParseException pe){
        }
        return isValid;
    }

    /**
     * 查询桌台是否有暂存的订单
     */
    @SuppressLint("SimpleDateFormat")
    boolean queryTempOrders() {
        // Returns true only when validation passed and the query task was started. Failed
        // validation leaves the button and progress bar unchanged.
        boolean sending = false;
        if (validateInput()) {
            // Swapping the save button for the progress bar stops a second tap from launching a
            // duplicate request.
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ParsePosition pos = new ParsePosition(0);
            String strtime = timeInput.getText().toString();
            // The text has already passed the empty and format checks. It is parsed again here
            // with the "yyyy-MM-dd HH:mm" pattern that the picker field uses.
            Date strtoDate = formatter.parse(strtime, pos);
            // The parsed dinner time goes to the task constructor. The shop id and the current
            // tableCode go as API arguments.
            ApiTask task = new QueryTempOrdersTask(this, this, "shopApi", "getTempOrdersByTableCode",strtoDate);
            task.setArguments(new Argument("shopId", shopId), new Argument("tableCode", tableCode));
            task.execute();
            sending = true;
        }
        return sending;
    }

    /**
     * 提交预约
     */
    @SuppressLint("SimpleDateFormat")
    void submitOrder() {
        // Validation runs again here, so calling this method directly still cannot send an
        // incomplete order.
        if (validateInput()) {
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Amount, status, order type, pay status and pay method are fixed numeric codes for
            // every reservation created here.
            ShopOrderObj order = new ShopOrderObj();
            order.setAmount(0d);
            order.setStatus(0);
            order.setOrderType(3);
            order.setPayStatus(0);
            order.setPayMethod(1);

            order.setShopId(shopId);
            order.setMemberId(memberId);
            order.setReceiver(receiverInput.getText().toString());
            order.setTel(telInput.getText().toString());
            order.setRemark(remarkInput.getText().toString());
            // An empty details list means the reservation is created without dishes.
            order.setDetails(new ArrayList<ShopOrderDetailObj>());
            // Safe to parse because validateInput rejected an empty count and only the plus and
            // minus buttons write this field.
            order.setPersonCount(Integer.parseInt(personCountInput.getText().toString()));

            order.setTableId(tableId);
            order.setTableCode(tableCode);
            // The table view holds the text that onActivityResult also stored as tableCode.
            order.setTableName(tableNameView.getText().toString());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ParsePosition pos = new ParsePosition(0);
            String strtime = timeInput.getText().toString();
            Date strtoDate = formatter.parse(strtime, pos);

            order.setDinnerTime(strtoDate);
            // A fresh random ticket number is generated for every submission.
            order.setTicketNo(generateTicketNo());

            new AddOrderTask(this, this, "shopApi", "addOrder", order).execute();
        }
    }

    /**
     * 生成随机的小票号
     */
    String generateTicketNo() {
        // Builds four independent random digits by string concatenation, so leading zeros are
        // kept. For example, the draws 0, 7, 3, 9 give "0739". Only 10,000 values exist, so two
        // orders can receive the same number.
        String ticketNo = "";
        Random rand = new Random();
        for (int i = 0; i < 4; i++) {
            ticketNo += String.valueOf(rand.nextInt(10));
        }
        return ticketNo;
    }

    Boolean validateInput() {
        // All earlier error markers are cleared first, so a field fixed since the last attempt no
        // longer shows its old error.
        receiverInput.setError(null);
        telInput.setError(null);
        personCountInput.setError(null);
        timeInput.setError(null);
        tableNameView.setError(null);
        // Checks run in this order and stop at the first failure: name, phone, count, empty time,
        // time format, then table. Only one field is flagged per attempt.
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
            // The table check marks the view with an error but does not request focus.
            tableNameView.setError(getString(R.string.err_empty_reserve_table));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK result that carries a table id updates
        // the table.
        if (resultCode == RESULT_OK) {
            if (data != null && data != null) {
                tableNameView.setError(null);
                // The table id arrives as a string extra and is converted to an int here.
                int tid = Integer.valueOf(data.getStringExtra("tableId"));
                String tc = data.getStringExtra("tableName");
                // An id of 0 or below is ignored, which keeps the previous table. The returned
                // name becomes both tableCode (sent to getTempOrdersByTableCode and addOrder) and
                // the visible label.
                if (tid > 0) {
                    tableId = tid;
                    tableCode = tc;
                    tableNameView.setText(tc);
                }
            }
        }
        // The base class is always called after the table has been handled, whatever the result
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
