/*
 * Write-only message from a member to a shop about an order: member, shop and order ids, a title
 * and a type number. Nothing here reads them back.
 */
package com.talberio.obj;

/**
 * A message a member sends to a shop about an order ("加菜", "取消订单", a call for service).
 */
public class ShopMessageObj {
	Integer memberId;
	Integer shopId;
	Integer orderId;
	String title;
	Integer type;

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
