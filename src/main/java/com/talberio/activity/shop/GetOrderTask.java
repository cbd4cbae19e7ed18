/*
 * Fetches one order by id. On success, copies its fields into the edit screen that created the
 * task. Exactly one of takeaway and reserve is set, depending on which constructor was used, and
 * every branch tests takeaway to choose.
 */
package com.talberio.activity.shop;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

/**
 * Loads the order being edited and fills the takeaway or reservation edit screen with it.
 */
public class GetOrderTask extends ApiTask {
	ShopOrderTakeawayUpdateActivity takeaway;
	ShopOrderReserveUpdateActivity reserve;

	/**
	 * Used by the takeaway edit screen; leaves reserve null.
	 */
	public GetOrderTask(ShopOrderTakeawayUpdateActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.takeaway = activity;
	}

	/**
	 * Used by the reservation edit screen; leaves takeaway null.
	 */
	public GetOrderTask(ShopOrderReserveUpdateActivity activity, Context context, String service, String method, int orderId) {
		super(context, service, method, orderId);
		this.reserve = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Loading is hidden before the success check, so a failed call also clears it. On failure,
		// nothing else on the screen changes and no message is shown.
		if (takeaway != null)
			takeaway.hideLoading();
		else
			reserve.hideLoading();
		if (!result.getResponse().isSuccess())
			return;
		ShopOrderObj o = JsonUtil.fromJson(result.getResponse().getResultJson(), ShopOrderObj.class);
		if (takeaway != null) {
			takeaway.receiverEdit.setText(o.getReceiver());
			takeaway.telEdit.setText(o.getTel());
			takeaway.addressEdit.setText(o.getAddress());
			takeaway.remarkEdit.setText(o.getRemark());
			// The dinner time goes through OrderDetailRefreshTask.date with the same pattern on
			// both screens.
			takeaway.timeEdit.setText(OrderDetailRefreshTask.date(o.getDinnerTime(), "yyyy-MM-dd HH:mm"));
			takeaway.invoiceTitleEdit.setText(o.getInvoiceTitle());
		} else {
			reserve.receiverInput.setText(o.getReceiver());
			reserve.telInput.setText(o.getTel());
			reserve.remarkInput.setText(o.getRemark());
			reserve.timeInput.setText(OrderDetailRefreshTask.date(o.getDinnerTime(), "yyyy-MM-dd HH:mm"));
			reserve.personCountInput.setText(String.valueOf(o.getPersonCount()));
			// A missing table id is stored as 0, so the int field never unboxes null.
			reserve.tableId = o.getTableId() == null ? 0 : o.getTableId();
			// The table code and name are copied as given, and may be null.
			reserve.tableCode = o.getTableCode();
			reserve.tableView.setText(o.getTableName());
		}
	}
}
