/*
 * Read-only holder with no setters; status is a plain int, so an unset state reads as 0, outside
 * the listed range of 1 to 3.
 */
package com.gallenix.shop;

import java.util.Date;

/**
 * A friend the member invited: name, state (1 registered, 2 downloaded, 3 spent), when, and the
 * reward.
 */
public class InviteUserObj {
	String name;
	int status;
	Date time;
	double amount;

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public Date getTime() {
		return time;
	}

	public double getAmount() {
		return amount;
	}
}
