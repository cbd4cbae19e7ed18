/*
 * Plain data holder: one Date field per service kind records when that call was made, next to the
 * member, shop and order it belongs to. shopId and orderId have setters only, so this class lets
 * them be written but not read back.
 */
package com.gallenix.shop;

import java.util.Date;

/**
 * The service calls a member made at a shop table (water, tissue, seat, bill, reminder, other) and when.
 */
public class ShopMessageObj {
	Integer memberId;
	Integer shopId;
	Integer orderId;
	String title;
	/**
	 * A plain int that reads 0 when unset; this class holds no mapping from a type number to a
	 * service.
	 */
	int type;
	/**
	 * Each time stays null until its setter is called, so a null means that call has not been
	 * recorded.
	 */
	Date waterTime;
	Date tissueTime;
	Date addseatTime;
	Date moneyTime;
	Date reminderTime;
	Date otherTime;

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getWaterTime() {
		return waterTime;
	}

	public void setWaterTime(Date waterTime) {
		this.waterTime = waterTime;
	}

	public Date getTissueTime() {
		return tissueTime;
	}

	public void setTissueTime(Date tissueTime) {
		this.tissueTime = tissueTime;
	}

	public Date getAddseatTime() {
		return addseatTime;
	}

	public void setAddseatTime(Date addseatTime) {
		this.addseatTime = addseatTime;
	}

	public Date getMoneyTime() {
		return moneyTime;
	}

	public void setMoneyTime(Date moneyTime) {
		this.moneyTime = moneyTime;
	}

	public Date getReminderTime() {
		return reminderTime;
	}

	public void setReminderTime(Date reminderTime) {
		this.reminderTime = reminderTime;
	}

	public Date getOtherTime() {
		return otherTime;
	}

	public void setOtherTime(Date otherTime) {
		this.otherTime = otherTime;
	}
}
