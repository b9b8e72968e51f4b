package cn.branoren.download.applicationstatus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * NOT support multiprocess
 */
public class DownloadStatusData {
	/**
	 * A single process-wide instance holds the latest status map pushed by onDownloadStatusChange.
	 */
	private static DownloadStatusData mInstance = null;
	private Set<DownloadStatusObserver> mDataObservers = Collections.synchronizedSet(new HashSet<DownloadStatusObserver>());
	private Map<Long,DownloadStatusInfo> mDownloadUrlStateMap = null;

	private DownloadStatusData() {

	}

	public static DownloadStatusData getInstance() {
		if (mInstance == null) {
			synchronized (DownloadStatusData.class) {
				if (mInstance == null) {
					mInstance = new DownloadStatusData();
				}
			}
		}
		return mInstance;
	}
	
	public void notificate() {
		for (DownloadStatusObserver observers : mDataObservers.toArray(new DownloadStatusObserver[0])) {
			if (observers != null) {
				observers.onDownloadStateObserverChange();
			} else {
				mDataObservers.remove(observers);
			}
		}
	}

	public void registerContentObserver(DownloadStatusObserver observers) {
		if (observers != null) {
			mDataObservers.add(observers);
		}
	}

	public void unRegisterContentObserver(DownloadStatusObserver observers) {
		if (observers != null) {
			mDataObservers.remove(observers);
		}
	}

	public DownloadStatusInfo getDownloadInfo(long downloadId){
		DownloadStatusInfo info = null;
		// Before any map has been pushed, this returns null rather than a default record.
		if(mDownloadUrlStateMap == null) return info;
		
		info = mDownloadUrlStateMap.get(downloadId);
		if(info == null){
			// no entry for this id: report a default record
			info = new DownloadStatusInfo();
			info.mId = downloadId;
			info.mCurrentBytes = 0 ;
			info.mStatus = 189;
			info.mTotalBytes = -1;
			info.mDeleted = null;
		}
		return info;
	}
	
	
	public void onDownloadStatusChange(Map<Long,DownloadStatusInfo> downloadUrlStateMap){
		// The map is kept by reference, and observers are notified at once on the caller's thread.
		mDownloadUrlStateMap = downloadUrlStateMap;
		notificate();
	}
}
