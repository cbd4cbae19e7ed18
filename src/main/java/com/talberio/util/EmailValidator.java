/*
 * Checks a whole string against a simple address pattern; null is invalid.
 */
package com.talberio.util;

import java.util.regex.Pattern;

/**
 * An e-mail address of the form name@domain.tld.
 */
public class EmailValidator {
	static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
