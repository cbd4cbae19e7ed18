/*
 * Wraps TelephonyManager to read the SIM's line number, which the platform may give as null or
 * empty.
 */
package com.talberio.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own line.
 */
public class PhoneInfo {
	TelephonyManager telephony;

	public PhoneInfo(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getNumber() {
		return telephony.getLine1Number();
	}
}
