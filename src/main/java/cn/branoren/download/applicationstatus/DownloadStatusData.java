/*
 * Keeps the latest map from download id to status, set through onDownloadStatusChange, and
 * notifies every registered observer after each update. Readers call getDownloadInfo, which
 * returns a waiting-in-queue record for ids missing from the map.
 */
package cn.branoren.download.applicationstatus;

import cn.branoren.download.core.Downloads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * NOT support multiprocess
 */
public class DownloadStatusData {
	private static DownloadStatusData mInstance = null;
	private Set<DownloadStatusObserver> mDataObservers = Collections.synchronizedSet(new HashSet<DownloadStatusObserver>());
	private Map<Long,DownloadStatusInfo> mDownloadIdStateMap = null;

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
		// Looping over a snapshot array lets an observer register or unregister during its
		// callback without disturbing the loop over the synchronized set.
		for (DownloadStatusObserver observer : mDataObservers.toArray(new DownloadStatusObserver[0])) {
			if (observer != null) {
				observer.onDownloadStateObserverChange();
			} else {
				mDataObservers.remove(observer);
			}
		}
	}

	public void registerContentObserver(DownloadStatusObserver observer) {
		if (observer != null) {
			mDataObservers.add(observer);
		}
	}

	public void unRegisterContentObserver(DownloadStatusObserver observer) {
		if (observer != null) {
			mDataObservers.remove(observer);
		}
	}

	public DownloadStatusInfo getDownloadInfo(long downloadId){
		DownloadStatusInfo info = null;
		// Before the first status update there is no map, so null is returned instead of a default
		// record.
		if(mDownloadIdStateMap == null) return info;
		
		info = mDownloadIdStateMap.get(downloadId);
		if(info == null){
			// no entry for this id: report a default record
			info = new DownloadStatusInfo();
			info.mId = downloadId;
			info.mCurrentBytes = 0 ;
			info.mStatus = Downloads.STATUS_WAITING_IN_QUEUE;
			// -1 marks the total size as unknown, matching the meaning of the field in
			// DownloadStatusInfo.
			info.mTotalBytes = -1;
			info.mDeleted = null;
		}
		return info;
	}
	
	
	public void onDownloadStatusChange(Map<Long,DownloadStatusInfo> downloadIdStateMap){
		mDownloadIdStateMap = downloadIdStateMap;
		notificate();
	}
}
