// Stand-in for the Alipay SDK's PayTask (a billing service): every payment answers unpaid (cancelled by the
// user, resultStatus 6001) unless a test calls setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	/**
	 * The activity is ignored here, so no payment screen opens; the Alipay PayTask shows its pay
	 * page over that activity.
	 */
	public PayTask(Activity activity) {
	}

	// For tests only.
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public String pay(String orderInfo) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={cancelled};result={}";
	}
}
