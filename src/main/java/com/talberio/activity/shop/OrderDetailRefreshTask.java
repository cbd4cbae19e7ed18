/*
 * Fills ShopOrderDetailActivity with one order fetched by id. The static show method does all the
 * work and is shared with OrderDetailLoadTask, so a refresh and a pre-submit load draw the screen
 * the same way. It stores the order and its shop on the activity, rebinds the bell service and
 * replaces the detail rows in place. Then it sets the texts and shows or hides views according to
 * the order's type, status and pay status.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.activity.Session;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.framework.IApplication;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;

/**
 * Loads the order and shows it on the order screen: its rows, table or delivery or reservation
 * details by order type, amounts, and the actions its state allows; the service bell calls about it.
 */
public class OrderDetailRefreshTask extends ApiTask {
	ShopOrderDetailActivity activity;

	public OrderDetailRefreshTask(ShopOrderDetailActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.activity = activity;
	}

	/**
	 * A null date becomes empty text and never reaches FormatUtil.
	 */
	static String date(java.util.Date d, String pattern) {
		return d == null ? "" : FormatUtil.formatDate(d, pattern);
	}

	static void visible(View v, boolean show) {
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the order loaded; false when the call failed. */
	static boolean show(ShopOrderDetailActivity a, ModelApi result) {
		// On failure the server message is shown in a toast and nothing on screen changes.
		if (!result.getResponse().isSuccess()) {
			a.showToast(result.getResponse().getMessage());
			return false;
		}
		ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
		a.order = o;
		// The bell is rebound on every load, so it refers to the order object just parsed.
		a.bellService.bind(Session.getApiClient(), (IApplication) a.getApplication(), o);
		if (o.getShop() != null) {
			a.shop = o.getShop();
			// allowReserve is true only when isReserve is exactly 1. When the order has no shop,
			// shop and allowReserve keep their previous values.
			a.allowReserve = Integer.valueOf(1).equals(o.getShop().getIsReserve());
		}
		// The list is cleared and refilled in place rather than replaced, so anything holding the
		// details reference sees the new rows.
		a.details.clear();
		a.details.addAll(o.getDetails());
		a.adapter.notifyDataSetChanged();
		// Missing values default to type 1 and status -1, which puts an order without them in the
		// unsent state.
		int type = o.getOrderType() == null ? 1 : o.getOrderType(), status = o.getStatus() == null ? -1 : o.getStatus();
		// Only payStatus 2 counts as paid, and being paid hides the Js button below.
		boolean paid = o.getPayStatus() != null && o.getPayStatus() == 2;
		a.txtOrderNum.setText(o.getOrderNo());
		a.txtOrderCreateTime.setText(date(o.getCreateTime(), "yyyy-MM-dd HH:mm"));
		a.txtOrderTable.setText(o.getTableName());
		a.txtOrderPersonCount.setText(String.valueOf(o.getPersonCount()));
		a.txtReceiver.setText(o.getReceiver());
		a.txtTel.setText(o.getTel());
		a.txtAddress.setText(o.getAddress());
		a.txtRemark.setText(o.getRemark());
		a.txtTicketNo.setText(o.getTicketNo());
		a.txtDinnerTime.setText(date(o.getDinnerTime(), "MM-dd HH:mm"));
		// Without a dinner time this field shows fixed text instead of a time, while txtDinnerTime
		// above stays empty.
		a.txtInTime1.setText(o.getDinnerTime() == null ? "尽快送达" : date(o.getDinnerTime(), "MM-dd HH:mm"));
		// A null or empty invoice title shows placeholder text.
		a.txtInvoiceTitle1.setText(o.getInvoiceTitle() == null || o.getInvoiceTitle().isEmpty() ? "无" : o.getInvoiceTitle());
		a.txtTotal.setText("￥" + FormatUtil.format(o.getAmount() == null ? 0d : o.getAmount(), 2));
		// txtAmount holds the status text from ShopOrderListAdapter, not an amount.
		a.txtAmount.setText(ShopOrderListAdapter.status(o));
		a.txtDiscountAmount.setText("￥" + FormatUtil.format(o.getDiscountAmount() == null ? 0d : o.getDiscountAmount(), 2));
		visible(a.txtNoData, a.details.isEmpty());
		// Type 2 hides the person count and the table label, and every type other than 1 shows the
		// takeaway block.
		visible(a.layoutPersonCount, type != 2);
		visible(a.txtOrderTableText, type != 2);
		visible(a.layoutTakeaway, type != 1);
		visible(a.layoutBt2, type == 2);
		visible(a.layoutBt3, type == 3);
		visible(a.layoutBt22, type == 2);
		visible(a.layoutBt8, type == 2);
		// How status drives the buttons: -1 shows submit, cancel, update and Sd. An unpaid type 1
		// order in status 1 shows cancel, add-dishes and Js. Status 0 also shows update and Sd. At
		// 50, cancel and add-dishes go away, and from 99 Js goes away too.
		visible(a.btnSubmitOrder, status == -1);
		visible(a.btnCancelOrder, status < 50);
		visible(a.btnUpdateOrder, status <= 0);
		visible(a.btnAddDetailOrder, status >= 0 && status < 50 && type != 2);
		visible(a.btnSubmitSd, status <= 0);
		// Bd appears only for a type 3 order in status 1.
		visible(a.btnSubmitBd, type == 3 && status == 1);
		visible(a.btnSubmitJs, status >= 0 && status < 99 && !paid);
		return true;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		show(activity, result);
	}
}
