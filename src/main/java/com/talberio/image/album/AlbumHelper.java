/*
 * Groups the device's external images by folder name into ImageBucket objects, each holding
 * ImageItem entries with a media id and a file path. One shared instance caches the result. init
 * must supply a context before the first getBuckets call. getBuckets queries the media store only
 * when refresh is asked for or nothing is cached yet.
 */
package com.talberio.image.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures by folder, read from the media store once and kept until a refresh is
 * asked for.
 */
public class AlbumHelper {
	static AlbumHelper instance;
	Context context;
	List<ImageBucket> buckets;

	public static AlbumHelper getInstance() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** A new list of the folders each time, so callers may add to it. */
	public List<ImageBucket> getBuckets(boolean refresh) {
		// Example: a first call with refresh false still queries, because buckets is null; later
		// calls return copies of the cached list.
		if (refresh || buckets == null) {
			Map<String, ImageBucket> found = new LinkedHashMap<String, ImageBucket>();
			// Rows come newest first, so each folder's list starts with its newest picture.
			// LinkedHashMap keeps insertion order, so folders appear in the order of their newest
			// picture.
			Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			// With a null cursor the cache becomes an empty list.
			if (c != null) {
				while (c.moveToNext()) {
					// Keyed by the folder's display name (column 2), so two folders with the same
					// name end up in one bucket.
					ImageBucket bucket = found.get(c.getString(2));
					if (bucket == null) {
						found.put(c.getString(2), bucket = new ImageBucket());
						bucket.bucketName = c.getString(2);
						bucket.imageList = new ArrayList<ImageItem>();
					}
					ImageItem item = new ImageItem();
					item.imageId = c.getString(0);
					item.imagePath = c.getString(1);
					bucket.imageList.add(item);
					bucket.count++;
				}
				c.close();
			}
			buckets = new ArrayList<ImageBucket>(found.values());
		}
		// Only the list is copied; the buckets and their picture lists are shared with the cache.
		return new ArrayList<ImageBucket>(buckets);
	}
}
