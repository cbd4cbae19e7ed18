/*
 * Holds one url string with no accessors, so only code in this package can read it.
 */
package com.gallenix.shop;

/**
 * An ad link of the configuration's "mainWindAdLinks"; the app keeps the list only.
 */
public class AdActionBean {
	String url;
}
