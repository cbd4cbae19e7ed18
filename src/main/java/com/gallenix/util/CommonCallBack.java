/*
 * One-method callback; the type parameter fixes what callback receives.
 */
package com.gallenix.util;

/**
 * A result handed back to the caller.
 */
public interface CommonCallBack<T> {
	void callback(T result);
}
