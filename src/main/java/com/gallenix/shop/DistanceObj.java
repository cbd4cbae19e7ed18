package com.gallenix.shop;

/**
 * Single-method interface exposing a distance as a boxed Double.
 */
public interface DistanceObj {
	Double getDistance();
}
