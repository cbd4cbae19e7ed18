/*
 * Holds one shop table record: a name and code, seat count, payment amounts, two integer flags and
 * the list of orders tied to the table. Every accessor reads or writes one field directly with no
 * validation. No constructor is declared, so all fields start as null.
 */
package com.talberio.obj;

import java.util.List;

public class ShopTableObj {
	Integer id;
	Integer shopId;
	/**
	 * 餐位名称
	 */
	String name;
	/**
	 * 可容纳人数
	 */
	Integer setCount;
	/**
	 * 最低消费
	 */
	Double minPay;
	/**
	 * Stored next to minPay but independent of it; no method here combines the two amounts.
	 */
	Double perAddPay;
	/**
	 * 是否可预定
	 */
	Integer allowReserve;
	/**
	 * Integer, not boolean, so callers test its value and must handle null, which is what an unset
	 * field holds.
	 */
	Integer isValid;
	String code;
	/**
	 * Held by reference: setTableOrders keeps the caller's list and getTableOrders returns that
	 * same list, so changes made through either are shared.
	 */
	List<ShopOrderObj> tableOrders;
	public Integer getAllowReserve() {
		return allowReserve;
	}
	public String getCode() {
		return code;
	}
	public Integer getId() {
		return id;
	}
	public Integer getIsValid() {
		return isValid;
	}
	public Double getMinPay() {
		return minPay;
	}
	public String getName() {
		return name;
	}
	public Double getPerAddPay() {
		return perAddPay;
	}
	public Integer getSetCount() {
		return setCount;
	}
	public Integer getShopId() {
		return shopId;
	}
	public List<ShopOrderObj> getTableOrders() {
		return tableOrders;
	}
	public void setAllowReserve(Integer allowReserve) {
		this.allowReserve = allowReserve;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}
	public void setMinPay(Double minPay) {
		this.minPay = minPay;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPerAddPay(Double perAddPay) {
		this.perAddPay = perAddPay;
	}
	public void setSetCount(Integer setCount) {
		this.setCount = setCount;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public void setTableOrders(List<ShopOrderObj> tableOrders) {
		this.tableOrders = tableOrders;
	}
}
