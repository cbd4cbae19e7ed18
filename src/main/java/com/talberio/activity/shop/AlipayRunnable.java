/*
 * Runs one Alipay payment on whatever thread executes this Runnable and posts the outcome back to
 * ShopOrderPayActivity's handler.
 */
package com.talberio.activity.shop;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays through Alipay off the main thread and hands the SDK's answer to the pay screen's handler.
 */
public class AlipayRunnable implements Runnable {
	ShopOrderPayActivity activity;
	String payInfo;

	public AlipayRunnable(ShopOrderPayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// pay blocks until the SDK returns; its result string becomes the message's obj, tagged
		// SDK_PAY_FLAG so the handler can tell it apart.
		String result = new PayTask(activity).pay(payInfo);
		activity.handler.sendMessage(Message.obtain(activity.handler, PayHandler.SDK_PAY_FLAG, result));
	}
}
