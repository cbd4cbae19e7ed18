/*
 * Plain data holder used both for one review and for a shop's rating summary. The per-review
 * scores point1 to point3 sit beside the averages averagePoint1 to averagePoint3 and a count.
 * Every field has a plain getter and setter with no checks or conversion.
 */
package com.gallenix.shop;

/**
 * A review of a shop (its three star ratings, text, spend per person, photos) and the shop's rating summary.
 */
public class ShopCommentObj {
	/**
	 * Boxed, so null until set; the int fields objId, objType and orderId read 0 instead.
	 */
	Integer memberId;
	String memberName;
	String photo;
	int objId;
	int objType;
	int orderId;
	/**
	 * The three star ratings are ints that default to 0, unlike point and the averages, which are
	 * Doubles and can be null.
	 */
	int point1;
	int point2;
	int point3;
	Double point;
	Double averagePoint1;
	Double averagePoint2;
	Double averagePoint3;
	/**
	 * A count kept with the averages; nothing in this class checks it against them.
	 */
	Integer sizeCount;
	String content;
	Double perFee;
	/**
	 * Several picture paths held in one string, separated by ";", the form PhotoActivity splits
	 * when it is given one.
	 */
	String attachments;
	String createFrom;

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getPoint1() {
		return point1;
	}

	public void setPoint1(int point1) {
		this.point1 = point1;
	}

	public int getPoint2() {
		return point2;
	}

	public void setPoint2(int point2) {
		this.point2 = point2;
	}

	public int getPoint3() {
		return point3;
	}

	public void setPoint3(int point3) {
		this.point3 = point3;
	}

	public Double getPoint() {
		return point;
	}

	public void setPoint(Double point) {
		this.point = point;
	}

	public Double getAveragePoint1() {
		return averagePoint1;
	}

	public void setAveragePoint1(Double averagePoint1) {
		this.averagePoint1 = averagePoint1;
	}

	public Double getAveragePoint2() {
		return averagePoint2;
	}

	public void setAveragePoint2(Double averagePoint2) {
		this.averagePoint2 = averagePoint2;
	}

	public Double getAveragePoint3() {
		return averagePoint3;
	}

	public void setAveragePoint3(Double averagePoint3) {
		this.averagePoint3 = averagePoint3;
	}

	public Integer getSizeCount() {
		return sizeCount;
	}

	public void setSizeCount(Integer sizeCount) {
		this.sizeCount = sizeCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Double getPerFee() {
		return perFee;
	}

	public void setPerFee(Double perFee) {
		this.perFee = perFee;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getCreateFrom() {
		return createFrom;
	}

	public void setCreateFrom(String createFrom) {
		this.createFrom = createFrom;
	}
}
