/*
 * Holds one member address: the receiver, phone, address text, a status and an isDefault value,
 * plus an id and a creation time. The private fields are reached through the full constructor or
 * the getters and setters.
 */
package com.talberio.obj;

import java.util.Date;

public class MemberAddressObj {
	private Integer id;
	private Integer memberId;
	private String receiver;
	private String tel;
	private String address;
	private Integer status;
	private Integer isDefault;
	private Date createTime;

	public MemberAddressObj() {
		
	}
	
	/**
	 * The arguments follow field order; several neighbouring parameters share the type Integer or
	 * String, so a swapped pair still compiles.
	 */
	public MemberAddressObj(Integer id, Integer memberId, String receiver,
			String tel, String address, Integer status, Integer isDefault,
			Date createTime) {
		super();
		this.id = id;
		this.memberId = memberId;
		this.receiver = receiver;
		this.tel = tel;
		this.address = address;
		this.status = status;
		this.isDefault = isDefault;
		this.createTime = createTime;
	}
	public String getAddress() {
		return address;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public Integer getId() {
		return id;
	}
	/**
	 * isDefault is kept as an Integer rather than a boolean, so it can also be null.
	 */
	public Integer getIsDefault() {
		return isDefault;
	}
	public Integer getMemberId() {
		return memberId;
	}
	public String getReceiver() {
		return receiver;
	}
	public Integer getStatus() {
		return status;
	}
	public String getTel() {
		return tel;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
