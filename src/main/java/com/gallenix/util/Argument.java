/*
 * Immutable name and value pair; value is an untyped Object, so any type, or null, can be passed.
 */
package com.gallenix.util;

/**
 * One named argument of a server call; BaseApi.call puts them into the request body object.
 */
public class Argument {
	String name;
	Object value;

	public Argument(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
