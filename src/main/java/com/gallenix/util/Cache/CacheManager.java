/*
 * Caches values per key behind soft references, so the collector may reclaim them; a collected
 * entry and a missing key both read back as null.
 */
package com.gallenix.util.Cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CacheManager<K, T> {

	private Map<K, SoftReference<T>> Cache = new HashMap<K, SoftReference<T>>();

	public CacheManager() {
		Cache = new HashMap<K, SoftReference<T>>();
	}

	public void addToMemoryCache(K key, T bitmap) {
		// Live entries are never replaced, collected ones are refilled, and null values are
		// skipped.
		if (getFromMemoryCache(key) == null && bitmap != null) {
			// 将bitmap实例新建为一个软引用
			SoftReference<T> softBitmap = new SoftReference<T>(bitmap);
			Cache.put(key, softBitmap);
		}
	}

	public T getFromMemoryCache(K key) {
		SoftReference<T> softBitmap = Cache.get(key);
		if (softBitmap == null) {
			return null;
		}
		// 返回一个从软引用获得的实例
		return softBitmap.get();
	}

	public void clear() {
		if (Cache != null) {
			Cache.clear();
		}
	}

}
