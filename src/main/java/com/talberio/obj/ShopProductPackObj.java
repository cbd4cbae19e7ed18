package com.talberio.obj;

/**
 * A product of a set meal.
 */
public class ShopProductPackObj {
	Integer id;
	Integer productId;
}
