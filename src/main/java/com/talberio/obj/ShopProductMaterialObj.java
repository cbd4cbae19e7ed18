package com.talberio.obj;

/**
 * A material of a product.
 */
public class ShopProductMaterialObj {
	Integer id;
	String name;
}
