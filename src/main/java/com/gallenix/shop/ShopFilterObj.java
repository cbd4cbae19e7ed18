/*
 * Holds the shop-list search filter as seven independent dictionary selections (city, type,
 * discount, hot, wifi, takeaway and reserve), each a DicObj with a plain getter and setter. The
 * fields are package-private, so classes in this package can also set them directly. Nothing here
 * validates or defaults them, so an unset filter stays null.
 */
package com.gallenix.shop;

/**
 * 商家 数据过滤（查询用）
 * 
 * 
 */
public class ShopFilterObj {
	
	/**
	 * 地区
	 */
	DicObj city;
	/**
	 * 类型
	 */
	DicObj type;
	/**
	 * 优惠信息
	 */
	DicObj discount;
	/**
	 * 实时热点
	 */
	DicObj hot;
	/**
	 * wifi
	 */
	DicObj wifi;
	/**
	 * 外卖
	 */
	DicObj takeaway;
	/**
	 * 预定
	 */
	DicObj reserve;

	public DicObj getCity() {
		return city;
	}

	public void setCity(DicObj city) {
		this.city = city;
	}

	public DicObj getType() {
		return type;
	}

	public void setType(DicObj type) {
		this.type = type;
	}

	public DicObj getDiscount() {
		return discount;
	}

	public void setDiscount(DicObj discount) {
		this.discount = discount;
	}

	public DicObj getHot() {
		return hot;
	}

	public void setHot(DicObj hot) {
		this.hot = hot;
	}

	public DicObj getWifi() {
		return wifi;
	}

	public void setWifi(DicObj wifi) {
		this.wifi = wifi;
	}

	public DicObj getTakeaway() {
		return takeaway;
	}

	public void setTakeaway(DicObj takeaway) {
		this.takeaway = takeaway;
	}

	public DicObj getReserve() {
		return reserve;
	}

	public void setReserve(DicObj reserve) {
		this.reserve = reserve;
	}
	

}
