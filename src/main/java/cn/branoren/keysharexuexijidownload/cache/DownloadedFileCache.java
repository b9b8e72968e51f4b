/*
 * Process-wide singleton map from file URL to whether that file was found. getCacheResult gives a
 * three-way answer so callers can tell a cached "not found" from a missing entry. Entries stay
 * until remove is called, so a file added or deleted later still shows the old answer until then.
 */
package cn.branoren.keysharexuexijidownload.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per file URL, whether its downloaded file was found on the card, so that list rows do
 * not look for it on every bind.
 */
public class DownloadedFileCache {

	public enum CacheResult {
		FileExist, FileNotExist, NotCached
	}

	private static DownloadedFileCache mInstance;
	/**
	 * ConcurrentHashMap rejects null keys, so a null URL throws on every method.
	 */
	private final Map<String, Boolean> mCache = new ConcurrentHashMap<String, Boolean>();

	public static synchronized DownloadedFileCache getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadedFileCache();
		}
		return mInstance;
	}

	public CacheResult getCacheResult(String url) {
		Boolean exists = mCache.get(url);
		return exists == null ? CacheResult.NotCached : exists ? CacheResult.FileExist : CacheResult.FileNotExist;
	}

	public void addToCache(String url, boolean exists) {
		mCache.put(url, exists);
	}

	public void remove(String url) {
		mCache.remove(url);
	}
}
