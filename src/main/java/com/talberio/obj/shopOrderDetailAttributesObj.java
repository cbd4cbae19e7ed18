/*
 * Links a chosen attribute to one dish of an order through the attribute, order and product ids,
 * and carries the attribute's name and extra price. The ids can be read and set. The name and
 * price can only be set.
 */
package com.talberio.obj;

/**
 * An attribute chosen for a dish of an order (its name and extra price).
 */
public class shopOrderDetailAttributesObj {
	Integer attributesId;
	String attributesName;
	Double attributesPrice;
	Integer orderId;
	Integer productId;

	public Integer getAttributesId() {
		return attributesId;
	}

	public void setAttributesId(Integer attributesId) {
		this.attributesId = attributesId;
	}

	public void setAttributesName(String attributesName) {
		this.attributesName = attributesName;
	}

	public void setAttributesPrice(Double attributesPrice) {
		this.attributesPrice = attributesPrice;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}
}
