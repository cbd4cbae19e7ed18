/*
 * Shows a shop's tables in a grid for a booking at a given time and party size, with helpers that
 * check a requested dinner time. loadData reads the shopId, personCount and dinnerTime extras and
 * starts TablesLoadTask for valid, reservable tables along with their orders. isTimeAvailable
 * rejects a table when one of its type-3 orders has a dinner time within about two hours of the
 * requested one.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.widget.GridView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopTableActivity extends BaseActivity {

	GridView tableGrid;
	TextView emptyView;
	TableAdapter tableAdapter;
	List<ShopTableObj> tables = new ArrayList<ShopTableObj>();

	@Override
	protected void initViews() {
		setContentView(R.layout.shop_table);
		tableGrid = (GridView) findViewById(R.id.grid_data);
		emptyView = (TextView) findViewById(R.id.txt_no_data);
		tableAdapter = new TableAdapter(this, this);
		tableGrid.setAdapter(tableAdapter);
		tableGrid.setOnItemClickListener(new TableItemClickListener(this));
		super.initViews();
	}

	// 判断用餐时间字符串能否按格式解析
	@SuppressLint("SimpleDateFormat")
	public boolean isValidDinnerTime(String dinnerTime) {
		// Null or empty text gives false. Otherwise the result is true only when the parse throws
		// no ParseException.
		boolean flag = false;
		if (dinnerTime != null && dinnerTime.length() != 0) {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-DD HH:mm");
			try {
				format1.parse(dinnerTime);
				flag = true;
			} catch (ParseException e) {
				flag = false;
			}
		}
		return flag;
	}

	// 判断桌台上是否还有用餐时间在2个小时左右的订单存在
	@SuppressLint("SimpleDateFormat")
	boolean isTimeAvailable(List<ShopOrderObj> orders, String dinnerTime) {
		if (orders.isEmpty() || orders.size() <= 0) // 该桌台上没有订单
			return true;
		// This parse form returns null instead of throwing when the text does not match, so
		// dinnerTime must already be in this format.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 传入格式为yyyy-MM-dd HH:mm
		Date dinnerDate = sdf1.parse(dinnerTime, new ParsePosition(0));

		Date paramDate2;
		for (ShopOrderObj order : orders) {
			// Only orders of type 3 take part; all others are ignored.
			if (order.getOrderType() == 3) {
				paramDate2 = order.getDinnerTime(); // 订单的用餐时间
				long l = dinnerDate.getTime() - paramDate2.getTime(); // 计算这两个日期相差的毫秒数
				// Integer division truncates toward zero, so a requested time earlier than the
				// order gives negative day and hour parts.
				long day = l / (24 * 60 * 60 * 1000); // 将毫秒数换算成（天）
				long hour = (l - day * (24 * 60 * 60 * 1000))
						/ (60 * 60 * 1000);// 将毫秒数换算成（小时）
				long minute = (l - day * (24 * 60 * 60 * 1000) - hour
						* (60 * 60 * 1000))
						/ (60 * 1000); // 将毫秒数换算成（分钟）
				// Only gaps of less than one whole day are compared, by their hour part. For
				// example, 2h59m gives hour 2 and blocks, 3h gives 3 and passes, and -2h30m
				// truncates to -2 and blocks.
				if (day == 0 && hour <= 2 && hour >= -2) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void loadData() {
		String dinnerTime = getIntent().getStringExtra("dinnerTime");
		int personCount = getIntent().getIntExtra("personCount", 0);
		ApiTask task = new TablesLoadTask(this, this, "shopApi",
				"getTablesByIsValid", personCount, dinnerTime);
		// All four filters are sent as request arguments. A missing shopId extra sends 0.
		task.setArguments(new Argument("id", getIntent().getIntExtra("shopId", 0)),
				new Argument("isValid", 1), new Argument("allowReserve", 1),
				new Argument("getTableOrder", 1));

		task.execute();
		super.loadData();
	}
}
