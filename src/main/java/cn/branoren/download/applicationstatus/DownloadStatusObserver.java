/*
 * Callback that DownloadStatusData invokes after each status-map update.
 */
package cn.branoren.download.applicationstatus;

public interface DownloadStatusObserver {
	public void onDownloadStateObserverChange();
}
