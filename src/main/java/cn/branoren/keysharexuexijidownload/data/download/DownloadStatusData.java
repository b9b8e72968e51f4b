/*
 * Keeps one process-wide map from file URL to DownloadStatusInfo and a set of observers.
 * onDownloadStatusChange swaps in the whole map reported by the watching service, and
 * addDownloadInfoInMemory adds a single early record. Both end in notificate, which calls every
 * observer so lists can redraw from getDownloadInfo. Observers stay held until they are
 * unregistered, and a duplicate registration is kept once.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.applicationstatus.DownloadStatusObserver;
import cn.branoren.download.core.Downloads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The status of each download by its file URL, as DownloadStatusManageService last reported it,
 * for the lists of this library. NOT support multiprocess.
 */
public class DownloadStatusData {

	private static DownloadStatusData mInstance;
	private final Set<DownloadStatusObserver> mDataObservers = Collections.synchronizedSet(new HashSet<DownloadStatusObserver>());
	private Map<String, DownloadStatusInfo> mDownloadUrlStateMap = new ConcurrentHashMap<String, DownloadStatusInfo>();

	/**
	 * Lazily creates the single instance; synchronized so two threads never build two.
	 */
	public static synchronized DownloadStatusData getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadStatusData();
		}
		return mInstance;
	}

	public void registerContentObserver(DownloadStatusObserver observer) {
		if (observer != null) {
			mDataObservers.add(observer);
		}
	}

	public void unRegisterContentObserver(DownloadStatusObserver observer) {
		mDataObservers.remove(observer);
	}

	public void notificate() {
		DownloadStatusObserver[] observers;
		synchronized (mDataObservers) {
			// Copying under the set's own lock lets an observer register or unregister from inside
			// its callback without disturbing the loop, and the callbacks run outside the lock.
			observers = mDataObservers.toArray(new DownloadStatusObserver[0]);
		}
		for (DownloadStatusObserver observer : observers) {
			observer.onDownloadStateObserverChange();
		}
	}

	/** The record of the download of url, or null when there is none. */
	public DownloadStatusInfo getDownloadInfo(String url) {
		// The null check is needed because ConcurrentHashMap rejects a null key.
		return url == null ? null : mDownloadUrlStateMap.get(url);
	}

	/** Shows a download that was just started before the watcher's next pass reports it. */
	public void addDownloadInfoInMemory(String url, long id) {
		DownloadStatusInfo info = new DownloadStatusInfo();
		info.mId = id;
		info.mUri = url;
		info.mStatus = Downloads.STATUS_PENDING;
		info.mCurrentBytes = 0;
		// -1 marks the size as not yet known; the record lasts only until the next
		// onDownloadStatusChange replaces the whole map.
		info.mTotalBytes = -1;
		mDownloadUrlStateMap.put(url, info);
		notificate();
	}

	public void onDownloadStatusChange(Map<String, DownloadStatusInfo> downloadUrlStateMap) {
		mDownloadUrlStateMap = downloadUrlStateMap;
		notificate();
	}
}
