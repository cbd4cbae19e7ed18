/*
 * Two package-private fields, with no accessors or logic.
 */
package com.gallenix.obj;

/**
 * A medal a member holds; the app only keeps the server's list of them.
 */
public class MedalObj {
	Integer id;
	String name;
}
