/*
 * Static lists shared across screens for the life of the process; nothing in this class clears
 * them or bounds their size.
 */
package com.gallenix.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the review being written, shared by its screens; max counts those shown.
 */
public class Bimp {
	public static int max = 0;
	public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
