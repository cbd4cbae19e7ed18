/*
 * Plain data holder for one order, with a getter and setter per field and no checks; the nested
 * ShopObj and MemberObj are held by reference as given.
 */
package com.gallenix.shop;

import com.gallenix.obj.MemberObj;

/**
 * An order at a shop: number, kind, payment state, amount, table and dishes, with its shop and member.
 */
public class ShopOrderObj {
	Integer id;
	String orderNo;
	Integer orderType;
	Integer payStatus;
	/**
	 * A Double, so it can be null; no rounding or currency handling happens here.
	 */
	Double amount;
	/**
	 * shopId and shop are set independently, so nothing keeps shopId equal to shop.getId().
	 */
	Integer shopId;
	ShopObj shop;
	MemberObj member;
	String tableName;
	Integer quantity;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public ShopObj getShop() {
		return shop;
	}

	public void setShop(ShopObj shop) {
		this.shop = shop;
	}

	public MemberObj getMember() {
		return member;
	}

	public void setMember(MemberObj member) {
		this.member = member;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
}
