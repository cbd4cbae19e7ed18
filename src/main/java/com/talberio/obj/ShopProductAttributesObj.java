/*
 * A product attribute with its id, name and extra price; the id is read-only, while the name and
 * price can be changed.
 */
package com.talberio.obj;

/**
 * An attribute a product can be ordered with.
 */
public class ShopProductAttributesObj {
	Integer id;
	String name;
	Double price;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
