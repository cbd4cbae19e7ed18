/*
 * Shared so the code that starts a screen and the code that handles its result compare the same
 * number.
 */
package com.talberio.activity.shop;

/**
 * Request codes of the screens the order screens start for a result.
 */
public class ActivityCode {
	public static final int RESULT_RESERVE_TABLE = 1;
}
