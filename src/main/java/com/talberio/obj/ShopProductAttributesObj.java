package com.talberio.obj;

/**
 * An attribute a product can be ordered with.
 */
public class ShopProductAttributesObj {
	Integer id;
	String name;
	Double price;
}
