/*
 * Records, for one member and one order, the time of each kind of service request and the time the
 * order was cancelled.
 */
package com.talberio.obj;

import java.util.Date;

public class BellServiceObj {
	/**
	 * The ids are primitive ints but are exposed as Integer, so an unset id reads back as 0, never
	 * null.
	 */
	int memberId;
	Date waterTime;
	Date tissueTime;
	Date moneyTime;
	Date reminderTime;
	Date otherTime;
	Date addseatTime;
	int orderId;
	Date cancelOrderTime;
	
	public Integer getMemberId() {
		return memberId;
	}
	public Date getWaterTime() {
		return waterTime;
	}
	public Date getTissueTime() {
		return tissueTime;
	}
	public Date getMoneyTime() {
		return moneyTime;
	}
	public Date getReminderTime() {
		return reminderTime;
	}
	public Date getOtherTime() {
		return otherTime;
	}
	public Date getAddseatTime() {
		return addseatTime;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public Date getCancelOrderTime() {
		return cancelOrderTime;
	}
	/**
	 * Unboxes its argument, so passing null throws NullPointerException; the same holds for
	 * setOrderId.
	 */
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public void setWaterTime(Date waterTime) {
		this.waterTime = waterTime;
	}
	public void setTissueTime(Date tissueTime) {
		this.tissueTime = tissueTime;
	}
	public void setMoneyTime(Date moneyTime) {
		this.moneyTime = moneyTime;
	}
	public void setReminderTime(Date reminderTime) {
		this.reminderTime = reminderTime;
	}
	public void setOtherTime(Date otherTime) {
		this.otherTime = otherTime;
	}
	public void setAddseatTime(Date addseatTime) {
		this.addseatTime = addseatTime;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public void setCancelOrderTime(Date cancelOrderTime) {
		this.cancelOrderTime = cancelOrderTime;
	}
}
