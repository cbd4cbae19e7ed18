/*
 * Declares an empty class that has no fields or methods.
 */
package com.gallenix.util;

public class TextUtils {
}
