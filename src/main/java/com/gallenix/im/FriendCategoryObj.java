/*
 * A mutable holder for a friend group's name, set at construction and changeable later.
 */
package com.gallenix.im;

/**
 * A friend group name.
 */
public class FriendCategoryObj {
	String name;

	public FriendCategoryObj(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
