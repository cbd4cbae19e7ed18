/*
 * Hashes text with MD5 into lowercase hex, formats numbers with a fixed count of decimals and
 * formats dates by a pattern. The alias methods only pass through to encode or format.
 */
package com.talberio.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Encodings the backend expects: the signing certificate and passwords go as lowercase hex MD5.
 * Amounts are shown with a fixed number of decimals, dates in a given pattern.
 */
public class FormatUtil {

	public static String encode(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String password) {
		return encode(password);
	}

	public static String format(Double value, int decimals) {
		// Locale.US keeps a dot as the decimal separator; for example, 3.14159 with 2 decimals
		// gives "3.14".
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	public static String formatNumber(Double value, int decimals) {
		return format(value, decimals);
	}

	public static String formatDecimal(Double value, int decimals) {
		return format(value, decimals);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
