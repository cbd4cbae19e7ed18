/*
 * Checks a date string strictly against a SimpleDateFormat pattern.
 */
package com.gallenix.util.calendar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * True when the whole text is a real date in the pattern: "2015-02-30 10:00" and
	 * "1990年05月01日" are not dates in "yyyy-MM-dd HH:mm".
	 */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// A strict format rejects values out of range instead of rolling them over, so Feb 30
		// fails rather than becoming Mar 2.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// parse stops at the first character that doesn't fit, so the index check rejects trailing
		// text such as "2015-02-28 10:00x". A null date gives false.
		return date != null && format.parse(date, pos) != null && pos.getIndex() == date.length();
	}
}
