package com.talberio.util;

import java.security.MessageDigest;

/**
 * Encodings the backend expects: the signing certificate and passwords go as lowercase hex MD5.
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
}
