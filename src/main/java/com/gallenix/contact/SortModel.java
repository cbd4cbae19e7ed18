/*
 * A plain holder with no logic: each getter returns exactly what its setter stored, and a new
 * instance starts with null name, phone and letters.
 */
package com.gallenix.contact;

/**
 * A phone contact in the invite list: name, number, the letter it is filed under, and whether it
 * is checked.
 */
public class SortModel {
	private String name;
	private String phone;
	private String sortLetters;
	/**
	 * Defaults to false, so a contact starts unchecked until setChecked(true) is called.
	 */
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
