/*
 * Plain data holder for one Wi-Fi network that carries, side by side, what a scan reports (ssid,
 * mac, level, frequency and the ScanResult itself), what the server sends about it (password,
 * shop, sharer, status, position) and two flags the app sets. It has no logic: every field has a
 * getter and setter that only reads or writes it. Boxed fields such as secureType, level, lat and
 * status stay null until set, while the int fields id, frequency and shopId read as 0.
 */
package com.gallenix.obj;

import android.net.wifi.ScanResult;

/**
 * A Wi-Fi network: as scanned nearby, as shared on the server (password, shop) and as stored in the local database.
 */
public class WifiObj {
	int id;
	String ssid;
	String mac;
	String password;
	/**
	 * A second password slot beside password; nothing in this class copies one into the other.
	 */
	String tryPassword;
	/**
	 * secureType holds a numeric security kind and secureText a text form of it; each is set
	 * separately, so nothing keeps the two in step.
	 */
	Integer secureType;
	String secureText;
	/**
	 * level and signalText are likewise separate fields, so changing one leaves the other as it
	 * was.
	 */
	Integer level;
	String signalText;
	int frequency;
	Double lat;
	Double lng;
	Double distance;
	int shopId;
	String shopName;
	Integer status;
	Integer shareBy;
	String shareByName;
	/**
	 * Both flags are primitive booleans and read false until set.
	 */
	boolean netWifi;
	boolean curConnectedWifi;
	/**
	 * Null unless setScanResult was called, so an object built from server data alone has no scan
	 * record.
	 */
	ScanResult scanResult;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTryPassword() {
		return tryPassword;
	}

	public void setTryPassword(String tryPassword) {
		this.tryPassword = tryPassword;
	}

	public Integer getSecureType() {
		return secureType;
	}

	public void setSecureType(Integer secureType) {
		this.secureType = secureType;
	}

	public String getSecureText() {
		return secureText;
	}

	public void setSecureText(String secureText) {
		this.secureText = secureText;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getSignalText() {
		return signalText;
	}

	public void setSignalText(String signalText) {
		this.signalText = signalText;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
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

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getShareBy() {
		return shareBy;
	}

	public void setShareBy(Integer shareBy) {
		this.shareBy = shareBy;
	}

	public String getShareByName() {
		return shareByName;
	}

	public void setShareByName(String shareByName) {
		this.shareByName = shareByName;
	}

	public boolean isNetWifi() {
		return netWifi;
	}

	public void setNetWifi(boolean netWifi) {
		this.netWifi = netWifi;
	}

	public boolean isCurConnectedWifi() {
		return curConnectedWifi;
	}

	public void setCurConnectedWifi(boolean curConnectedWifi) {
		this.curConnectedWifi = curConnectedWifi;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}
}
