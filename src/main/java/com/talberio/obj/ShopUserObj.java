/*
 * A shop user's id and name, with no accessors declared.
 */
package com.talberio.obj;

/**
 * The shop's user on an order, as the backend sends it.
 */
public class ShopUserObj {
	Integer id;
	String name;
}
