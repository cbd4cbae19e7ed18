/*
 * Carries a member's profile: account and login data, personal details, local and Wi-Fi network
 * identity, last active coordinates, share and order counters, medals, medal logs, an avatar
 * bitmap and addresses. The counters start at 0 and both medal lists start empty; the address list
 * and every other field start null. The list getters return the stored lists themselves, so a
 * caller that adds to getMedals() changes this member.
 */
package com.talberio.obj;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemberObj {
	Integer id;
	String account;
    String name;
	String mobile;
	Date birthDay;
	Integer sex;
	String email;
	String photo;
	String password;
	Integer shopIsOpenRemark;
	Integer loginCount;
	String loginIp;
	Date loginTime;
	/**
	 * age is stored apart from birthDay; nothing here works out one from the other.
	 */
	Integer age;
	
	String localIp;
    String localMac;
    String wifiMac;
    String wifiSsid;
    /**
     * The coordinates are boxed and stay null until set.
     */
    Double activeLat;
    Double activeLng;
    
    /**
     * These counters start at 0, so a new member reads as zero rather than null; a setter can
     * still store null.
     */
    Integer shareCount = 0;
    Integer shareRank = 0;
    Integer orderCount = 0;
    /**
     * The medal lists start empty, but memberAddressList stays null until setMemberAddressList is
     * called, so check it before iterating.
     */
    List<MedalObj> medals = new ArrayList<MedalObj>();
    List<MedalLogObj> medalLogs = new ArrayList<MedalLogObj>();
    Bitmap avatar;
    List<MemberAddressObj> memberAddressList;
    
    public MemberObj() {
    	
    }
    
    /**
     * Sets only id and name; the counters and medal lists keep their defaults.
     */
    public MemberObj(Integer id, String name) {
    	this.id = id;
    	this.name = name;	
    }

	public String getAccount() {
		return account;
	}

	public Double getActiveLat() {
		return activeLat;
	}

	public Double getActiveLng() {
		return activeLng;
	}

	public Integer getAge() {
		return age;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public Date getBirthDay() {
		return birthDay;
	}

	public String getEmail() {
		return email;
	}

	public Integer getId() {
		return id;
	}

	public String getLocalIp() {
		return localIp;
	}

	public String getLocalMac() {
		return localMac;
	}

	public Integer getLoginCount() {
		return loginCount;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	/**
	 * Returns the stored list, not a copy; changes made through it affect this member.
	 */
	public List<MedalLogObj> getMedalLogs() {
		return medalLogs;
	}

	public List<MedalObj> getMedals() {
		return medals;
	}

	public List<MemberAddressObj> getMemberAddressList() {
		return memberAddressList;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public Integer getOrderCount() {
		return orderCount;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoto() {
		return photo;
	}

	public Integer getSex() {
		return sex;
	}

	public Integer getShareCount() {
		return shareCount;
	}

	public Integer getShareRank() {
		return shareRank;
	}

	public Integer getShopIsOpenRemark() {
		return shopIsOpenRemark;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setActiveLat(Double activeLat) {
		this.activeLat = activeLat;
	}

	public void setActiveLng(Double activeLng) {
		this.activeLng = activeLng;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public void setBirthDay(Date birthDay) {
		this.birthDay = birthDay;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public void setLocalMac(String localMac) {
		this.localMac = localMac;
	}

	public void setLoginCount(Integer loginCount) {
		this.loginCount = loginCount;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * Replaces the list; passing null makes the getter return null and removes the empty-list
	 * default.
	 */
	public void setMedalLogs(List<MedalLogObj> medalLogs) {
		this.medalLogs = medalLogs;
	}

	public void setMedals(List<MedalObj> medals) {
		this.medals = medals;
	}

	public void setMemberAddressList(List<MemberAddressObj> memberAddressList) {
		this.memberAddressList = memberAddressList;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setShareCount(Integer shareCount) {
		this.shareCount = shareCount;
	}

	public void setShareRank(Integer shareRank) {
		this.shareRank = shareRank;
	}

	public void setShopIsOpenRemark(Integer shopIsOpenRemark) {
		this.shopIsOpenRemark = shopIsOpenRemark;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}
}
