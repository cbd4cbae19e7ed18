/*
 * Plain holder of one folder's name, its picture list and its picture count, filled by
 * AlbumHelper.
 */
package com.talberio.image.album;

import java.util.List;

/**
 * An album folder: its name, its pictures and how many there are.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
