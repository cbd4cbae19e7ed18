/*
 * List adapter for the member's orders: it reads activity.orders on each call and reuses recycled
 * rows. status turns the order's status and payStatus codes into the label that is shown.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.FormatUtil;

/**
 * One row an order in "my orders": shop, order number, time, amount and state.
 */
public class ShopOrderListAdapter extends BaseAdapter {
	ShopOrderListActivity activity;
	Context context;

	public ShopOrderListAdapter(ShopOrderListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** The state of an order as the customer reads it. */
	static String status(ShopOrderObj o) {
		// The checks run in order, so earlier ones win. Status 25 with payStatus 2 reads as paid,
		// not as awaiting settlement, while 50 and 99 win over payment. A null status becomes -1
		// and falls through to not placed, unless the order is paid.
		int s = o.getStatus() == null ? -1 : o.getStatus();
		if (s == 99)
			return "已取消";
		if (s == 50)
			return "已完成";
		if (o.getPayStatus() != null && o.getPayStatus() == 2)
			return "已支付";
		if (s == 25)
			return "等待结算";
		// 0 means waiting for confirmation, any other positive code means confirmed, and a
		// negative code means not placed.
		return s == 0 ? "待确认" : s > 0 ? "已确认" : "未下单";
	}

	@Override
	public int getCount() {
		return activity.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.shop_order_list_item, parent, false);
		// A missing shop shows an empty name, and a null amount shows as 0 with two decimals.
		ShopOrderObj o = activity.orders.get(position);
		((TextView) view.findViewById(R.id.txt_order_shop_name)).setText(o.getShop() == null ? "" : o.getShop().getName());
		((TextView) view.findViewById(R.id.txt_order_num)).setText(o.getOrderNo());
		((TextView) view.findViewById(R.id.txt_order_create_time)).setText(OrderDetailRefreshTask.date(o.getCreateTime(), "yyyy-MM-dd HH:mm"));
		((TextView) view.findViewById(R.id.txt_total)).setText("￥" + FormatUtil.format(o.getAmount() == null ? 0d : o.getAmount(), 2));
		((TextView) view.findViewById(R.id.txt_status)).setText(status(o));
		return view;
	}
}
