/*
 * Read-only material record: its id, name and unit price.
 */
package com.talberio.obj;

/**
 * A material of a product, with its price when added to a dish.
 */
public class ShopProductMaterialObj {
	Integer id;
	String name;
	Double unitPrice;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}
}
