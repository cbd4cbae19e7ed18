/*
 * Either constructor sends the message through ScreenTask. Only a task built from the bell shows a
 * toast, picking a failure text, a bill text when bill is set, or a plain success text. From the
 * submit screen the answer is ignored and bill stays false.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ModelApi;
import com.talberio.obj.ShopMessageObj;

/**
 * Sends a message to the shop (shopApi.addMessage). From the service bell it tells the member
 * whether the call went through; bill says it was the bill request.
 */
public class AddMessageTask extends ScreenTask<Object> {
	boolean bill;

	public AddMessageTask(BellService bell, Context context, String service, String method, ShopMessageObj message, boolean bill) {
		super(bell, context, service, method, message);
		this.bill = bill;
	}

	public AddMessageTask(ShopOrderSubmitActivity activity, Context context, String service, String method, ShopMessageObj message) {
		super(activity, context, service, method, message);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (screen instanceof BellService)
			Toast.makeText(context, !ok(result) ? "呼叫失败！" : bill ? "已通知服务员结账" : "呼叫成功", Toast.LENGTH_SHORT).show();
	}
}
