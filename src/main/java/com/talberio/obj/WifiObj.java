/*
 * Holds one Wi-Fi access point record with location, credentials, ratings, creator and sharer
 * details and a distance, and implements DistanceObj through getDistance. Apart from
 * getSignalText, which maps level to one of four strength labels, each method reads or assigns one
 * field. level starts at 0 and NearAndnotScan at false; every other field starts null until set.
 */
package com.talberio.obj;

import java.util.Date;

public class WifiObj implements DistanceObj {
	Integer id;
	Integer shopId;
	String shopName;
	String mac;
	String ssid;
	String provice;
	String city;
	String region;
	String address;
	/**
	 * A primitive boolean, so it is false until set and never null; its getter is named
	 * getNearAndnotScan rather than using an is prefix.
	 */
	boolean NearAndnotScan = false; 
	
	/**
	 * tryPassword and password are separate fields; no method here copies or compares one with the
	 * other.
	 */
	String tryPassword; 
	
	String password; 
	
	
	/**
	 * 0 open, 1 wep, 2 wpa, 3 wpa2
	 */	
	Integer secureType;
	
	/**
	 * Set on its own and not computed from secureType, so the two can disagree unless callers set
	 * both together.
	 */
	String secureText;
	
	Double lat;
	
	Double lng;
	/**
	 * 热度
	 */
	Integer hot;
	/**
	 * 繁忙度：5中等，大于5忙
	 */
	Integer frequency;
	/**
	 * 信号强度
	 */
	Integer level=0;
	/**
	 * 状态：0正常；1锁定不能连接
	 */
	Integer status;
	
	/**
	 * 管理平台添加者
	 */
	Integer createBy;
	String createByName;
	
	
	Date createTime;
	
	
	/**
	 * 分享者
	 */
	Integer shareBy;
	
	String shareByName;
	
	
	/**
	 * Boxed counts that stay null until set, so code that adds to them must handle null first.
	 */
	Integer good;
	
	Integer bad; 
	
	Double distance;

	public String getAddress() {
		return address;
	}

	public Integer getBad() {
		return bad;
	}

	public String getCity() {
		return city;
	}

	public Integer getCreateBy() {
		return createBy;
	}

	public String getCreateByName() {
		return createByName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Satisfies DistanceObj; returns null until setDistance is called, since distance has no
	 * initial value.
	 */
	@Override
	public Double getDistance() {
		return distance;
	}

	

	public Integer getFrequency() {
		return frequency;
	}

	public Integer getGood() {
		return good;
	}

	public Integer getHot() {
		return hot;
	}

	public Integer getId() {
		return id;
	}

	public Double getLat() {
		return lat;
	}

	public Integer getLevel() {
		return level;
	}

	public Double getLng() {
		return lng;
	}

	

	public String getMac() {
		return mac;
	}

	public boolean getNearAndnotScan() {
		return NearAndnotScan;
	}

	

	public String getPassword() {
		return password;
	}

	

	public String getProvice() {
		return provice;
	}

	public String getRegion() {
		return region;
	}

	

	public String getSecureText() {
		return secureText;
	}

	public Integer getSecureType() {
		return secureType;
	}

	public Integer getShareBy() {
		return shareBy;
	}

	public String getShareByName() {
		return shareByName;
	}

	public Integer getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * Thresholds are strict greater-than tests checked from the top: 91 and above gives 很强, 71 to
	 * 90 gives 强, 51 to 70 gives 一般, and 50 or below, including the initial 0 and negatives, gives
	 * 弱. For example, level 70 fails 70 > 70 and falls through to 一般.
	 */
	public String getSignalText() {
		if(level>90){
			return "很强";
		}else if(level>70){
			return "强";
		}else if(level>50){
			return "一般";
		}else{
			return "弱";
		}
	}

	public String getSsid() {
		return ssid;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTryPassword() {
		return tryPassword;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBad(Integer bad) {
		this.bad = bad;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateBy(Integer createBy) {
		this.createBy = createBy;
	}

	public void setCreateByName(String createByName) {
		this.createByName = createByName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public void setGood(Integer good) {
		this.good = good;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * The field name starts with a capital N, so it differs from the parameter and the assignment
	 * needs no this prefix.
	 */
	public void setNearAndnotScan(boolean nearAndnotScan) {
		NearAndnotScan = nearAndnotScan;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSecureText(String secureText) {
		this.secureText = secureText;
	}

	public void setSecureType(Integer secureType) {
		this.secureType = secureType;
	}

	public void setShareBy(Integer shareBy) {
		this.shareBy = shareBy;
	}

	public void setShareByName(String shareByName) {
		this.shareByName = shareByName;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTryPassword(String tryPassword) {
		this.tryPassword = tryPassword;
	}

 

}
