/*
 * Read-only holder; count is boxed and may be null, while sumMoney is a primitive that defaults to
 * 0.
 */
package com.gallenix.shop;

/**
 * The member's invite summary (activeApi.getNumMoney): friends invited and the reward earned.
 */
public class InviteObj {
	Integer count;
	double sumMoney;

	public Integer getCount() {
		return count;
	}

	public double getSumMoney() {
		return sumMoney;
	}
}
