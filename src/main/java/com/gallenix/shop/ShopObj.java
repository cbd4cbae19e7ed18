/*
 * Plain data holder for a shop, with one getter and one setter per field and no logic, checks or
 * conversion. Boxed fields stay null until set, so callers must allow for null before unboxing
 * numbers such as personPay or waitTable. The same class serves both a shop listing and the answer
 * that places the phone in a shop's Wi-Fi, so many fields are only filled in one of those two
 * cases.
 */
package com.gallenix.shop;

import com.gallenix.obj.WifiObj;

import java.util.List;

/**
 * A shop as the server sends it: place, contact, ratings, services, its Wi-Fi and, from getShopByWifi, the Wi-Fi the phone is in.
 */
public class ShopObj {
	/**
	 * Boxed, so a shop whose id was never set has null here rather than 0.
	 */
	Integer id;
	String name;
	String logo;
	String photo;
	String address;
	String region;
	String businesscircle;
	String tel;
	String typeName;
	String businessHours;
	String discount;
	/**
	 * freewifi is held as a String, unlike the numeric flags below, and nothing here turns it into
	 * a flag.
	 */
	String freewifi;
	/**
	 * lat, lng and distance are Doubles, so each can be null on its own; distance is stored as
	 * given, not computed from lat and lng.
	 */
	Double lat;
	Double lng;
	Double distance;
	Double rating;
	Integer personPay;
	Integer buyOpenStatus;
	/**
	 * isTakeaway, isReserve and isQueue are Integers, not booleans, so each can be null or any
	 * number; nothing here maps them to yes or no.
	 */
	Integer isTakeaway;
	Integer isReserve;
	Integer isQueue;
	Integer waitTable;
	Integer actOrderCount;
	/**
	 * inWifi and wifiPassword are separate fields, and neither is derived from the wifis list.
	 */
	Integer inWifi;
	String wifiPassword;
	/**
	 * The setter stores the caller's list itself and the getter hands back that same list, so a
	 * change made through either reference is seen by both.
	 */
	List<WifiObj> wifis;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBusinesscircle() {
		return businesscircle;
	}

	public void setBusinesscircle(String businesscircle) {
		this.businesscircle = businesscircle;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFreewifi() {
		return freewifi;
	}

	public void setFreewifi(String freewifi) {
		this.freewifi = freewifi;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getRating() {
		return rating;
	}

	public void setRating(Double rating) {
		this.rating = rating;
	}

	public Integer getPersonPay() {
		return personPay;
	}

	public void setPersonPay(Integer personPay) {
		this.personPay = personPay;
	}

	public Integer getBuyOpenStatus() {
		return buyOpenStatus;
	}

	public void setBuyOpenStatus(Integer buyOpenStatus) {
		this.buyOpenStatus = buyOpenStatus;
	}

	public Integer getIsTakeaway() {
		return isTakeaway;
	}

	public void setIsTakeaway(Integer isTakeaway) {
		this.isTakeaway = isTakeaway;
	}

	public Integer getIsReserve() {
		return isReserve;
	}

	public void setIsReserve(Integer isReserve) {
		this.isReserve = isReserve;
	}

	public Integer getIsQueue() {
		return isQueue;
	}

	public void setIsQueue(Integer isQueue) {
		this.isQueue = isQueue;
	}

	public Integer getWaitTable() {
		return waitTable;
	}

	public void setWaitTable(Integer waitTable) {
		this.waitTable = waitTable;
	}

	public Integer getActOrderCount() {
		return actOrderCount;
	}

	public void setActOrderCount(Integer actOrderCount) {
		this.actOrderCount = actOrderCount;
	}

	public Integer getInWifi() {
		return inWifi;
	}

	public void setInWifi(Integer inWifi) {
		this.inWifi = inWifi;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	public List<WifiObj> getWifis() {
		return wifis;
	}

	public void setWifis(List<WifiObj> wifis) {
		this.wifis = wifis;
	}
}
