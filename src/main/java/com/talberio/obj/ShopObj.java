/*
 * Carries one shop's profile, contact details, location, rating counts and feature flags, with
 * getters and setters for every field. getStatusName is the only computed member, and it turns the
 * status code into a display label. distance is not a stored column: a caller fills it with
 * setDistance before JSON output. It is then read back through getDistance, the method DistanceObj
 * requires.
 */
package com.talberio.obj;

import java.util.Date;

/**
 * Plain data holder for a shop. DistanceObj requires getDistance. Fields have package access, so
 * classes in com.talberio.obj can read and write them without going through the accessors. Every
 * field is a wrapper type and may be null when not loaded.
 */
public class ShopObj implements DistanceObj {
	Integer id;// 主键id
	String name;// 店铺名称
	String logo;// 店铺logo
	String photo;// 店铺照片
	String description;// 描述
	String address;// 地址
	String tel;// 电话
	String fax;// 传真
	String email;// 邮箱
	String webSite;// 网站
	String provice;// 省
	String city;// 市
	String region;// 区域
	String freewifi;// 连接wifi后地址
	Integer memberId;// 成员id
	Date createTime;// 创建时间
	/**
	 * getStatusName shows only 1 as 正常; 0, 2 and any other code read 申请中, so 已关闭 has no label of
	 * its own there.
	 */
	Integer status;// 状态，1正常，2已关闭
	Integer hot;// 是否热门
	Integer typeId;// 店类型id
	String typeName;// 店类型名称
	/**
	 * lat and lng are separate nullable Doubles; nothing here checks their ranges or that both are
	 * set together.
	 */
	Double lat;// 纬度
	Double lng;// 经度
	/**
	 * star, good and bad are independent values; nothing here derives star from the good and bad
	 * counts.
	 */
	Double star;// 星数
	Integer good;// 好评个数
	Integer bad;// 差评个数
	String discount;// 优惠信息
	Integer buyOpenStatus;//商城开放状态,0:审核中,1:家有商户审核通过但是可能未在此商户开启,2:此商户开启
	/**
	 * Null until setDistance runs; getDistance hands back whatever was last set, and no unit is
	 * fixed by this class.
	 */
	Double distance;// 距离,不是数据库,为输出json数据
	Integer favorite;//是否收藏: 0:未收藏,1:已收藏
	Integer isTakeaway;//是否支持外卖,0:不支持,1:支持
	Double takeawayAmount;//起送金额
	Integer actOrderCount;//历史订单量
	Integer seating;// 座位数
	String wifiSSID;// WiFi SSID
	String freeWifiMacs;// 免费wifi连接mac地址
	Integer inWifi;// 是否在免费wifi内部：1,在,-1:不在,只对上端接口显示
	Integer shareMemberId;// 分成成员id
	Integer isReserve;//是否支持预订板块
	Integer wifiId;//wifi标识
	Integer isOpenInvoice;//是否开具发票
	Integer isOpenLinePay;//是否开启线上支付,0:未开启,1:开启
	/**
	 * The sense is inverted against isOpenLinePay: here 0 means the feature is on.
	 */
	Integer isOpenRemark;//是否开启备注: 	0开启; 1不开启
	Integer bizType;//商家所属行业 1:饭店）
	
	public Integer getActOrderCount() {
		return actOrderCount;
	}

	public String getAddress() {
		return address;
	}

	public Integer getBad() {
		return bad;
	}

	public Integer getBizType() {
		return bizType;
	}

	public Integer getBuyOpenStatus() {
		return buyOpenStatus;
	}

	public String getCity() {
		return city;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDiscount() {
		return discount;
	}

	/**
	 * Implements DistanceObj, so code written against that interface can read this shop's distance
	 * without knowing ShopObj.
	 */
	@Override
	public Double getDistance() {
		return distance;
	}

	public String getEmail() {
		return email;
	}

	public Integer getFavorite() {
		return favorite;
	}

	public String getFax() {
		return fax;
	}

	public String getFreeWifiMacs() {
		return freeWifiMacs;
	}

	public String getFreewifi() {
		return freewifi;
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

	public Integer getInWifi() {
		return inWifi;
	}

	public Integer getIsOpenInvoice() {
		return isOpenInvoice;
	}

	public Integer getIsOpenLinePay() {
		return isOpenLinePay;
	}

	public Integer getIsOpenRemark() {
		return isOpenRemark;
	}

	public Integer getIsReserve() {
		return isReserve;
	}

	public Integer getIsTakeaway() {
		return isTakeaway;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

	public String getLogo() {
		return logo;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProvice() {
		return provice;
	}

	public String getRegion() {
		return region;
	}

	public Integer getSeating() {
		return seating;
	}

	public Integer getShareMemberId() {
		return shareMemberId;
	}

	public Double getStar() {
		return star;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Builds a display label from status. The switch unboxes status, so calling this while status
	 * is null throws NullPointerException. Example: status 1 gives 正常, while status 2 falls to
	 * default and gives 申请中.
	 */
	public String getStatusName() {
		// The empty start value never reaches the return, because every branch, including default,
		// assigns name.
		String name="";
		switch (status) {
		case 0:
			name="申请中";
			break;
		case 1:
			name="正常";
			break;
		default:
			name="申请中";
			break;
		}
		return name;
	}

	public Double getTakeawayAmount() {
		return takeawayAmount;
	}

	public String getTel() {
		return tel;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getWebSite() {
		return webSite;
	}

	public Integer getWifiId() {
		return wifiId;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setActOrderCount(Integer actOrderCount) {
		this.actOrderCount = actOrderCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBad(Integer bad) {
		this.bad = bad;
	}

	public void setBizType(Integer bizType) {
		this.bizType = bizType;
	}

	public void setBuyOpenStatus(Integer buyOpenStatus) {
		this.buyOpenStatus = buyOpenStatus;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * This is the only way distance gets a value; if it is not called before output, getDistance
	 * returns null.
	 */
	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFavorite(Integer favorite) {
		this.favorite = favorite;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setFreeWifiMacs(String freeWifiMacs) {
		this.freeWifiMacs = freeWifiMacs;
	}

	public void setFreewifi(String freewifi) {
		this.freewifi = freewifi;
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

	public void setInWifi(Integer inWifi) {
		this.inWifi = inWifi;
	}

	public void setIsOpenInvoice(Integer isOpenInvoice) {
		this.isOpenInvoice = isOpenInvoice;
	}

	public void setIsOpenLinePay(Integer isOpenLinePay) {
		this.isOpenLinePay = isOpenLinePay;
	}

	public void setIsOpenRemark(Integer isOpenRemark) {
		this.isOpenRemark = isOpenRemark;
	}

	public void setIsReserve(Integer isReserve) {
		this.isReserve = isReserve;
	}

	public void setIsTakeaway(Integer isTakeaway) {
		this.isTakeaway = isTakeaway;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSeating(Integer seating) {
		this.seating = seating;
	}

	public void setShareMemberId(Integer shareMemberId) {
		this.shareMemberId = shareMemberId;
	}

	public void setStar(Double star) {
		this.star = star;
	}

	/**
	 * No check against the codes getStatusName knows; any Integer, including null, is stored as
	 * given.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTakeawayAmount(Double takeawayAmount) {
		this.takeawayAmount = takeawayAmount;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public void setWifiId(Integer wifiId) {
		this.wifiId = wifiId;
	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}
}
