/*
 * Holds one choice-list entry with its id, name, value, extra attributes text, price and code.
 * Only id, name and value have setters; attributes, price and code can only be read.
 */
package com.talberio.obj;

/**
 * One entry of a choice list (cities, shop types, filters, statuses): its id, name and value;
 * attributes holds extra data such as a city's "lng,lat".
 */
public class DicObj {
	Integer id;
	String name;
	Integer value;
	String attributes;
	Double price;
	String code;

	/**
	 * Leaves every field null.
	 */
	public DicObj() {
	}

	/**
	 * Sets only id, name and value; attributes, price and code stay null.
	 */
	public DicObj(Integer id, String name, Integer value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public String getAttributes() {
		return attributes;
	}

	public Double getPrice() {
		return price;
	}

	public String getCode() {
		return code;
	}
}
