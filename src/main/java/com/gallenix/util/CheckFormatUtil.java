/*
 * matches tests the whole string, so "13812345678" passes, while " 13812345678" or a 12-digit
 * number fails.
 */
package com.gallenix.util;

/**
 * Input format checks.
 */
public class CheckFormatUtil {

	/** A mainland mobile number: 11 digits starting with 1 and a digit 3 to 9; false for null. */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
