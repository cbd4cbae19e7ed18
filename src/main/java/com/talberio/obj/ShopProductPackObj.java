/*
 * One product in a set meal; only its name and quantity can be read.
 */
package com.talberio.obj;

/**
 * A product of a set meal.
 */
public class ShopProductPackObj {
	Integer id;
	Integer productId;
	String name;
	Integer quantity;

	public String getName() {
		return name;
	}

	public Integer getQuantity() {
		return quantity;
	}
}
