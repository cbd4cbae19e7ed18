/*
 * Plain data holder pairing a bucket name with a list of image items and a separate count field.
 */
package com.gallenix.photo.util;

import java.util.List;

public class ImageBucket {
	
	public int count = 0;
	
	public String bucketName;
	
	public List<ImageItem> imageList;
}
