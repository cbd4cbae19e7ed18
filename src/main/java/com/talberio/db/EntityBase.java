/*
 * The id is a plain int, so it reads 0 until it is set.
 */
package com.talberio.db;

/**
 * A stored record: its id is the table's primary key (DbUtils assigns it on save).
 */
public abstract class EntityBase {
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
