/*
 * Builds the Alipay order string from the subject, body, price and order number. It also gives a
 * Base64 MD5 signature of a text and the sign-type pair.
 */
package com.talberio.pay.alipay;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * The Alipay order text of a payment ("key="value"" pairs joined by &) and its signature, as the
 * Alipay SDK's PayTask takes them.
 */
public class AlipayUtil {

	public static String getOrderInfo(String subject, String body, String price, String orderNo) {
		// Values go in unchanged between double quotes. Example: order "A1" with price "9.90"
		// gives out_trade_no="A1"&...&total_fee="9.90", followed by the fixed service,
		// payment-type and charset pairs.
		return "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	/** The MD5 digest of the order text, Base64 encoded. */
	public static String sign(String content) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Wraps the checked exceptions so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static String getSignType() {
		return "sign_type=\"MD5\"";
	}
}
