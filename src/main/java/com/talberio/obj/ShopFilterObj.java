/*
 * Groups the filter values chosen for a shop search (type, city, Wi-Fi, discount, hot, reserve and
 * takeaway), each as a DicObj. Every field starts null until its setter is called.
 */
package com.talberio.obj;

public class ShopFilterObj {
	DicObj type;
	DicObj city;
	DicObj wifi;
	DicObj discount;
	DicObj hot;
	DicObj reserve;
	DicObj takeaway;
	
	public DicObj getCity() {
		return city;
	}
	public DicObj getDiscount() {
		return discount;
	}
	public DicObj getHot() {
		return hot;
	}
	public DicObj getReserve() {
		return reserve;
	}
	public DicObj getTakeaway() {
		return takeaway;
	}
	public DicObj getType() {
		return type;
	}
	public DicObj getWifi() {
		return wifi;
	}
	public void setCity(DicObj city) {
		this.city = city;
	}
	public void setDiscount(DicObj discount) {
		this.discount = discount;
	}
	public void setHot(DicObj hot) {
		this.hot = hot;
	}
	public void setReserve(DicObj reserve) {
		this.reserve = reserve;
	}
	public void setTakeaway(DicObj takeaway) {
		this.takeaway = takeaway;
	}
	public void setType(DicObj type) {
		this.type = type;
	}
	public void setWifi(DicObj wifi) {
		this.wifi = wifi;
	}
}
