/*
 * A name and a value of any type, set once in the constructor and read through getters.
 */
package com.talberio.util;

/**
 * One named value of a call's arguments.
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
