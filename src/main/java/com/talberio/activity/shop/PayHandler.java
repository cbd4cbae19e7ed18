/*
 * Handler on the main looper that receives the Alipay SDK's result string in msg.obj and, based on
 * its status code, calls back into ShopOrderPayActivity.
 */
package com.talberio.activity.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Reads Alipay's answer ("resultStatus={9000};memo={...};result={...}"): 9000 is paid and the
 * order is marked paid by Alipay (method 2) with the order number as receipt; 8000 is still being
 * confirmed; anything else is not paid and is logged.
 */
public class PayHandler extends Handler {
	/**
	 * Message code for the pay result; handleMessage does not check msg.what, so every message is
	 * parsed as a result.
	 */
	static final int SDK_PAY_FLAG = 1;
	ShopOrderPayActivity activity;

	public PayHandler(ShopOrderPayActivity activity) {
		// Tied to the main looper, so toasts and activity calls run on the UI thread even when the
		// message is posted from a worker thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		// The status is the text after resultStatus={ (14 characters) up to the first } in the
		// string; for example, resultStatus={9000};memo=... gives 9000. This needs the first } to
		// be the one that closes the status.
		String status = result.substring(result.indexOf("resultStatus={") + 14, result.indexOf("}"));
		if (status.equals("9000")) {
			activity.payOrder(2, activity.order.getOrderNo());
		} else if (status.equals("8000")) {
			Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
			activity.addLog("error", "ShopOrderPayActivity", "payByAlipay", result);
		}
	}
}
