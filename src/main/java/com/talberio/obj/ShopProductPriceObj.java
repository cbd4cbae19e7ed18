/*
 * Holds one price row for a product: unit price, unit, a sale time window and a sort value. The
 * single constructor sets every field except id, so id stays null until setId is called, and
 * setters can replace any value later.
 */
package com.talberio.obj;

import java.util.Date;

public class ShopProductPriceObj {
	/**
	 * Not set by the constructor; stays null until setId is called.
	 */
	Integer id;
	/**
	 * 菜品
	 */
	Integer shopProductId;
	/**
	 * 单价
	 */
	Double unitPrice;
	/**
	 * 单位
	 */
	String unit;
	/**
	 * 开始时段
	 */
	Date saleDateStart;
	/**
	 * 结束时段
	 */
	Date saleDataEnd;
	/**
	 * 菜品排序
	 */
	Integer sort;
	
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance must be
	 * created with these six values. Each argument is assigned as given, so nothing checks that
	 * saleDateStart comes before saleDataEnd, and the Date objects stay shared with the caller.
	 */
	public  ShopProductPriceObj(Integer shopProductId,
			Double unitPrice,
			String unit,
			Date saleDateStart,
			Date saleDataEnd,
			Integer sort) {
		
		this.shopProductId=shopProductId;
		this.unitPrice=unitPrice;
		this.unit=unit;
		this.saleDateStart=saleDateStart;
		this.saleDataEnd=saleDataEnd;
		this.sort=sort;
	}
	public Integer getId() {
		return id;
	}
	public Date getSaleDataEnd() {
		return saleDataEnd;
	}
	public Date getSaleDateStart() {
		return saleDateStart;
	}
	public Integer getShopProductId() {
		return shopProductId;
	}
	public Integer getSort() {
		return sort;
	}
	public String getUnit() {
		return unit;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setSaleDataEnd(Date saleDataEnd) {
		this.saleDataEnd = saleDataEnd;
	}
	public void setSaleDateStart(Date saleDateStart) {
		this.saleDateStart = saleDateStart;
	}
	public void setShopProductId(Integer shopProductId) {
		this.shopProductId = shopProductId;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
}
