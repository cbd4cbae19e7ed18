/*
 * Two shared static lists: photos holds the pictures taken into the form, pendingPhotos those
 * ticked in the album picker. ImageSelection counts both together against the limit.
 */
package com.talberio.image.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the form being filled in (at most 8), and those picked in the album but not yet
 * taken over.
 */
public class PhotoStore {
	public static int count;
	public static List<ImageItem> photos = new ArrayList<ImageItem>();
	public static List<ImageItem> pendingPhotos = new ArrayList<ImageItem>();
}
