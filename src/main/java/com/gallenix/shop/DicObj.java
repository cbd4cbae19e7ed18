/*
 * The constructor takes primitives and boxes them, so an object built through it never has a null
 * id or value.
 */
package com.gallenix.shop;

/**
 * A choice of a dictionary (city, shop type, distance, sort order, discount): its id, the name
 * shown and the value sent.
 */
public class DicObj {
	Integer id;
	String name;
	Integer value;

	public DicObj(int id, String name, int value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getValue() {
		return value;
	}
}
