package com.talberio.obj;

/**
 * A place found by an address search.
 */
public class AddressObj {
	String name;
	String address;
	Double lat;
	Double lng;
}
