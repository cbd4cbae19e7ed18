/*
 * Holds one name and value pair, which httpPost URL-encodes into the form body.
 */
package com.gallenix.util;

/**
 * One form field of a POST request.
 */
public class Parameter {
	String name;
	String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
